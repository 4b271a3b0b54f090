/*
 * Gives one key and value that dataFormat URL-encodes, with a null value sent as empty.
 */
package ralrovex.middle.module.http;

/* 提交给服务器的参数类型接口 */
public interface RalroVexKVP {
    String getKeyName();
    Object getKeyValue();
}
