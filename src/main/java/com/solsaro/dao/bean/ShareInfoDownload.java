/*
 * ShareInfo extended with a jsoup Element and an isShare flag.
 */
package com.solsaro.dao.bean;

import org.jsoup.nodes.Element;

public class ShareInfoDownload extends ShareInfo{
	public Element element;
	public boolean isShare;
}
