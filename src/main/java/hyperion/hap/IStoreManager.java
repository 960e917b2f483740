package hyperion.hap;

import java.util.List;

/**
 * Secure key-value storage of the HAP security layer: store 1 is the secure store, store 2 the
 * persistent one.
 */
public interface IStoreManager {
    List<String> getKeys(int store);

    byte[] loadByteArray(String name);

    void loadFile(String name, String toPath);

    String loadString(String name);

    String loadStringPersist(String name);

    void remove(String name, int store);

    void saveByteArray(String name, byte[] value);

    void saveFile(String name, String fromPath);

    void saveString(String name, String value);

    void saveStringPersist(String name, String value);
}
