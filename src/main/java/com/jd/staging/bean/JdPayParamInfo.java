package com.jd.staging.bean;

//获取京东支付参数的结构
public class JdPayParamInfo extends ApiResp<String> {
}
