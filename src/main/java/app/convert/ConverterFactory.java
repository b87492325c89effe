/*
 * Hands out one shared Converter per language code, loading its mapping table on the first request
 * and caching it afterwards. Only "zh_tw" and "zh_cn" are recognised, and getInstance lazily
 * creates the single factory.
 */
package app.convert;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConverterFactory {
    public static ConverterFactory instance;
    public Map<String, Converter> cache = new ConcurrentHashMap<>(8, 1.0f);

    public static ConverterFactory getInstance(){
        if (instance == null){
            synchronized (ConverterFactory.class){
                // Checked again under the lock so concurrent first calls create just one factory.
                if (instance == null){
                    instance = new ConverterFactory();
                }
            }
        }
        return instance;
    }

    public Converter getConverter(String language) {
        Converter converter = cache.get(language);
        if (converter != null) {
            return converter;
        }
        synchronized (this) {
            // Checked again under the lock so two threads asking for the same language load its
            // table once.
            Converter cachedConverter = cache.get(language);
            if (cachedConverter != null) {
                return cachedConverter;
            }
            switch (language) {
                case "zh_tw":
                    converter = ConverterLoader.loadConverter("fan.txt", false);
                    break;
                case "zh_cn":
                    converter = ConverterLoader.loadConverter("jan.txt", false);
                    break;
                default:
                    // Unknown codes throw and nothing is cached.
                    throw new IllegalArgumentException("never exist " + language);
            }
            cache.put(language, converter);
        }
        return converter;
    }
}
