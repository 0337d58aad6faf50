/*
 * Share payload extended with a share flag and a jsoup document Element.
 */
package com.solsaro.bean;

import org.jsoup.nodes.Element;

public class ShareInfoDownload extends ShareInfo {

    public boolean isShare;
    public Element element;
}
