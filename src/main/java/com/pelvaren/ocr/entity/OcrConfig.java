/*
 * Mutable settings bag with one getter and setter per field and no validation; nothing here checks
 * ranges, nulls or that the files exist. Defaults are a 960 detection long side, four CPU threads
 * and OpenCL off. All paths, file names and the power mode stay null until set. cpuPowerMode is a
 * plain string, and CpuPowerMode.value supplies one.
 */
package com.pelvaren.ocr.entity;

/**
 * Model files and run settings of the predictor. modelPath is an assets folder (copied to
 * copyPath) or an absolute folder.
 */
public class OcrConfig {
    /**
     * Read together with copyPath; either may stay null, and nothing here checks that.
     */
    private String modelPath;
    private String copyPath;
    private String detModelFileName;
    private String clsModelFileName;
    private String recModelFileName;
    private String configFileName;
    private String labelFileName;
    private boolean useOpencl;
    private int detLongSize = 960;
    /**
     * The cputThreadNum spelling is kept in both accessors, so bean-style tools see the property
     * under that name.
     */
    private int cputThreadNum = 4;
    /**
     * Expected to hold a string such as CpuPowerMode.LITE_POWER_FULL.value; null by default.
     */
    private String cpuPowerMode;

    public String getModelPath() {
        return modelPath;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    public String getCopyPath() {
        return copyPath;
    }

    public void setCopyPath(String copyPath) {
        this.copyPath = copyPath;
    }

    public String getDetModelFileName() {
        return detModelFileName;
    }

    public void setDetModelFileName(String detModelFileName) {
        this.detModelFileName = detModelFileName;
    }

    public String getClsModelFileName() {
        return clsModelFileName;
    }

    public void setClsModelFileName(String clsModelFileName) {
        this.clsModelFileName = clsModelFileName;
    }

    public String getRecModelFileName() {
        return recModelFileName;
    }

    public void setRecModelFileName(String recModelFileName) {
        this.recModelFileName = recModelFileName;
    }

    public String getConfigFileName() {
        return configFileName;
    }

    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }

    public String getLabelFileName() {
        return labelFileName;
    }

    public void setLabelFileName(String labelFileName) {
        this.labelFileName = labelFileName;
    }

    public boolean isUseOpencl() {
        return useOpencl;
    }

    /**
     * Returns the same field as isUseOpencl, so either accessor style gives the same answer.
     */
    public boolean getUseOpencl() {
        return useOpencl;
    }

    public void setUseOpencl(boolean useOpencl) {
        this.useOpencl = useOpencl;
    }

    public int getDetLongSize() {
        return detLongSize;
    }

    public void setDetLongSize(int detLongSize) {
        this.detLongSize = detLongSize;
    }

    public int getCputThreadNum() {
        return cputThreadNum;
    }

    public void setCputThreadNum(int cputThreadNum) {
        this.cputThreadNum = cputThreadNum;
    }

    public String getCpuPowerMode() {
        return cpuPowerMode;
    }

    public void setCpuPowerMode(String cpuPowerMode) {
        this.cpuPowerMode = cpuPowerMode;
    }
}
