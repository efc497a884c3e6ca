package zlin.custom;

/** 请求参数表：RootFragment.getUrlKey() 对应请求地址，其余为表单参数 */
public class HashMap extends java.util.HashMap<String, String> {
}
