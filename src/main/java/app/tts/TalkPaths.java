/*
 * Builds the file paths of the offline speech models in the tts data directory. The constructor
 * creates that directory and picks a model name from the reader's sound type, and selectModel
 * turns that name into paths.
 */
package app.tts;

import app.reader.theme.ReaderSettings;

import java.io.File;

/**
 * 朗读模型文件路径
 */
public class TalkPaths {
    // TTS 资源目录
    public static final String ttsDir = StorageUtils.dataDir + File.separator + "tts";
    public static final String assetsZipPath = ttsDir + File.separator + "assets.zip";
    // 文本模型文件路径 (离线引擎使用)
    public String textModelPath;
    // 声音模型文件路径 (离线引擎使用)
    public String speechModelPath;
    /**
     * Sound types 0 to 3 map to the model names below. Any other type keeps "ttst".
     */
    public TalkPaths() {
        File dirFile = new File(ttsDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        ReaderSettings settings = ReaderSettings.getInstance();
        int type = settings.soundType;
        String model = "ttst";
        switch (type) {
            case 0:
                model = "ttso";
                break;
            case 1:
                model = "ttstw";
                break;
            case 2:
                model = "ttsf";
                break;
            case 3:
                model = "ttst";
        }
        this.selectModel(model);
    }
    /**
     * The text model path is the same for every name. Only the speech model file changes with the
     * name.
     */
    public void selectModel(String model) {
        String speechFileName;
        if ("ttstw".equals(model)) {
            speechFileName = "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";
        } else if ("ttso".equals(model)) {
            speechFileName = "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";
        } else if ("ttsf".equals(model)) {
            speechFileName = "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat";
        } else if ("ttst".equals(model)) {
            speechFileName = "bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat";
        } else {
            // For an unknown name the speech path points to the text model file.
            speechFileName = "bd_etts_text.dat";
        }

        this.textModelPath = ttsDir + File.separator + "bd_etts_text.dat";
        this.speechModelPath = ttsDir + File.separator + speechFileName;
    }
}
