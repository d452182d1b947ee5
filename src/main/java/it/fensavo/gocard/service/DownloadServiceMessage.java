package it.fensavo.gocard.service;

/**
 * Bus message of DownloadService: download progress in percent (100 when done), the file being
 * written and its sizes in MB.
 */
public class DownloadServiceMessage {

    private int progress;
    private String filePath;
    private int totalFileSize;
    private int currentFileSize;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public int getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(int currentFileSize) {
        this.currentFileSize = currentFileSize;
    }
}
