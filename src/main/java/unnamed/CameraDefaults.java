/*
 * Builds one shared set of still-capture defaults when the class loads. A builder's option map
 * receives six entries: priority 4, capture kind, target ratio 0, resolution choice, output format
 * 0 and a standard color range. That map is then passed through OptionMap.copyOf into the
 * CaptureOptions held by defaultOptions.
 */
package unnamed;

/**
 * @title CameraDefaults
 * @desc 摄像头默认配置类
 * @details 提供拍照用例的默认配置选项，包括捕获模式、分辨率选择等基本设置
 */
public final class CameraDefaults {

    // 摄像头默认配置对象
    public static final CaptureOptions defaultOptions;

    // 静态初始化块，用于初始化默认配置对象
    static {
        // 捕获模式
        CaptureKind captureMode = CaptureKind.STILL_CAPTURE;

        // One boxed zero serves as both the target-ratio value and the output-format value below.
        Integer zeroValue = Integer.valueOf(0);
        // The resolution choice carries no explicit size (null) and uses the default resolution
        // and aspect rules.
        ResolutionRule defaultValue = ResolutionRule.DEFAULT;
        // 创建分辨率选择对象
        ResolutionChoice defaultConfig = new ResolutionChoice(null, defaultValue, AspectRule.DEFAULT);

        // 创建配置构建器，其中包含可变的配置项映射
        CaptureOptionsBuilder builder = new CaptureOptionsBuilder(1);

        Integer four = Integer.valueOf(4);
        OptionKey key = UseCaseKeys.PRIORITY;
        // Entries go straight into the builder's public options map; no other builder method is
        // called, and the builder is not used after the final copy.
        MutableOptionMap AllPairs = builder.options;
        AllPairs.insert(key, four);
        // 设置默认捕获模式为STILL_CAPTURE
        AllPairs.insert(UseCaseKeys.CAPTURE_KIND, captureMode);
        AllPairs.insert(OutputKeys.TARGET_RATIO, zeroValue);
        // 设置默认分辨率选择
        AllPairs.insert(OutputKeys.RESOLUTION_CHOICE, defaultConfig);
        AllPairs.insert(CaptureOptions.OUTPUT_FORMAT, zeroValue);
        // This is the last insert, so defaultOptions is built from all six entries.
        AllPairs.insert(RangeKeys.RANGE, ColorRange.STANDARD);
        // 创建最终的摄像头选项对象
        defaultOptions = new CaptureOptions(OptionMap.copyOf(AllPairs));
    }
}
