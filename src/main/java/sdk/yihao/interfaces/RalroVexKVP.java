/*
 * Gives callers a key name and its value as a pair.
 */
package sdk.yihao.interfaces;

public interface RalroVexKVP {
    String getKeyName();

    Object getKeyValue();
}
