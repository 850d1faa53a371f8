/*
 * Holds how strictly JSR-305 nullability annotations are enforced and whether their reports are
 * ignored. DEFAULT is built once, when the class is loaded, from the annotation's default status
 * and the running Kotlin version. The constructor works out ignoresReports from the given levels
 * and from the level resolved for the annotations package.
 */
package unnamed;

public final class JavaTypeEnhancementState {
    public static final JavaTypeEnhancementState DEFAULT;
    public final ReportLevels enhancementState;
    public final boolean ignoresReports;

    static {
        KotlinVersion kotlinVersion = KotlinVersion.CURRENT;
        Intrinsics.checkNotNullParameter(kotlinVersion, "configuredKotlinVersion");
        AnnotationStatus status = JsrAnnotations.defaultStatus;
        KotlinVersion kotlinVersion2 = status.sinceVersion;
        // levelBefore is used when the default status names no version or its version lies ahead.
        // With sinceVersion 10 and a current version of 9 the difference is 1 > 0, so levelBefore
        // is used. With equal versions the difference is 0, so levelAfter is used.
        ReportLevel globalReportLevel = (kotlinVersion2 == null || kotlinVersion2.version - kotlinVersion.version > 0) ? status.levelBefore : status.levelAfter;
        Intrinsics.checkNotNullParameter(globalReportLevel, "globalReportLevel");

        // A global level of WARN leaves the second level null, and any other level is copied into
        // it.
        ReportLevel reportLevel = globalReportLevel == ReportLevel.WARN ? null : globalReportLevel;
        ReportLevels reportLevels = new ReportLevels(globalReportLevel, reportLevel);
        ReportLevelResolver reportLevelResolver = ReportLevelResolver.INSTANCE;
        DEFAULT = new JavaTypeEnhancementState(reportLevels);
    }

    public JavaTypeEnhancementState(ReportLevels reportLevels) {
        ReportLevelResolver reportLevelResolver = ReportLevelResolver.INSTANCE;
        this.enhancementState = reportLevels;
        // Reports are ignored when the levels are marked disabled or when the annotations package
        // resolves to IGNORE.
        this.ignoresReports = reportLevels.isDisabled || reportLevelResolver.invoke(JsrAnnotations.annotationsPackage) == ReportLevel.IGNORE;
    }

    @Override
    public final String toString() {
        return "JavaTypeEnhancementState(jsr305=" + this.enhancementState + ", getReportLevelForAnnotation=" + ReportLevelResolver.INSTANCE + ")";
    }
}
