/*
 * Single shared access point to a ConfigStore, created with the first Context passed in. saveEntry
 * chooses between insert and update from whether the caller had a previous entry, so callers pass
 * the entry they read earlier as oldData.
 */
package app.config.sync;

import android.content.Context;

import java.util.Map;

public class ConfigRepository {
    private static ConfigRepository instance;
    private ConfigStore repository;
    private ConfigRepository(Context context){
        repository = new ConfigStore(context);
    }

    public static synchronized ConfigRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigRepository.class) {
                if (instance == null) {
                    instance = new ConfigRepository(context);
                }
            }
        }
        return instance;
    }

    public ConfigData getEntry(String key){
        return repository.getEntry(key);
    }

    public Map<String,ConfigData> getAllEntries(){
        return repository.getAllEntries();
    }

    /**
     * Returns false for null newData; otherwise the choice depends only on oldData, not on what
     * the store currently holds.
     */
    public boolean saveEntry(String key, ConfigData oldData,ConfigData newData){
        if(newData == null){
            return false;
        }else if(oldData == null){
            return repository.insertEntry(key,newData);
        }
        return repository.updateEntry(key,newData);
    }
}
