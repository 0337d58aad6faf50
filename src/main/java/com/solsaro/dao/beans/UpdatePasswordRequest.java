package com.solsaro.dao.beans;

//{"oldPassword" : "{oldPassword}",  //string           当前的密码      必填
//"newPassword" : "{newPassword}",  //string           连续两次的新密码   必填
//}

public class UpdatePasswordRequest {
}
