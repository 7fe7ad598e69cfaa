package barcode.pdf417;

public final class Pdf417ResultMetadata {

    private int segmentIndex;
    private String fileId;
    private String sender;
    private String addressee;
    private int segmentCount = -1;
    private String fileName;
    private long fileSize = -1;
    private int[] optionalData;
    private long timestamp = -1;
    private boolean lastSegment;
    private int checksum = -1;

    public String getSender() {
        return sender;
    }

    public int getChecksum() {
        return checksum;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Deprecated
    public int[] getOptionalData() {
        return optionalData;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public String getAddressee() {
        return addressee;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isLastSegment() {
        return lastSegment;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLastSegment(boolean lastSegment) {
        this.lastSegment = lastSegment;
    }

    @Deprecated
    public void setOptionalData(int[] optionalData) {
        this.optionalData = optionalData;
    }
    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
