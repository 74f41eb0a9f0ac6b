/*
 * Carries one file-list event as plain data: three int codes say what kind of file, where it came
 * from and which action happened, and either a boolean flag or a list of chosen FileBusinessEntity
 * items carries the payload. Each of the three constructors sets the three codes. The two wider
 * ones add either the flag or the list, so the other payload stays at its default, false or null.
 * Setters let a receiver change an instance, and equals and hashCode cover all five fields.
 */
package com.pelveren.lercenker.common.entity;

import java.util.List;
import java.util.Objects;

/**
 * Being final, no subclass can break the instanceof check in equals, so equality stays symmetric.
 */
public final class FileMessage {
    //数据来源
    private int dataSource;
    //文件的类型
    private int fileType;
    //消息类型
    private int messageType;
    //消息传递的参数
    private boolean value;
    //参数，用于传输用户选择了那些文件
    private List<FileBusinessEntity> selectedFileList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileMessage)) return false;
        FileMessage that = (FileMessage) o;
        return fileType == that.fileType && dataSource == that.dataSource && messageType == that.messageType && value == that.value && Objects.equals(selectedFileList, that.selectedFileList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileType, dataSource, messageType, value, selectedFileList);
    }

    public int getDataSource() {
        return dataSource;
    }

    public int getFileType() {
        return fileType;
    }

    /**
     * Returns messageType under another name; setMessageType is the setter for the same field.
     */
    public int getAction() {
        return messageType;
    }

    public List<FileBusinessEntity> getSelectedItems() {
        return selectedFileList;
    }

    /**
     * Reads the same value field as getFlag, so a message built with the three-int constructor
     * answers false here.
     */
    public boolean isSelected() {
        return getFlag();
    }

    /**
     * Alias of getDataSource; both read dataSource.
     */
    public int getSourceType() {
        return getDataSource();
    }

    public boolean getFlag() {
        return value;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getSelectedItems and in equals.
     */
    public void setSelectedFileList(List<FileBusinessEntity> selectedFileList) {
        this.selectedFileList = selectedFileList;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "FileMessage{" +
                "fileType=" + fileType +
                ", dataSource=" + dataSource +
                ", messageType=" + messageType +
                ", value=" + value +
                ", selectFileData=" + selectedFileList +
                '}';
    }

    public FileMessage(int fileType, int dataSource, int messageType) {
        this.fileType = fileType;
        this.dataSource = dataSource;
        this.messageType = messageType;
    }

    public FileMessage(int fileType, int dataSource, int messageType, boolean value) {
        this.fileType = fileType;
        this.dataSource = dataSource;
        this.messageType = messageType;
        this.value = value;
    }

    public FileMessage(int fileType, int dataSource, int messageType, List<FileBusinessEntity> selectedFileList) {
        this.fileType = fileType;
        this.dataSource = dataSource;
        this.messageType = messageType;
        this.selectedFileList = selectedFileList;
    }

    /**
     * Action codes numbered 1 to 14 with no repeats, so a receiver can switch on them without two
     * cases colliding.
     */
    public interface Type{
        int DOWNLOAD = 1;//下载
        int DELETE = 2;//删除
        int ENTEREDIT = 3;//进入编辑模式
        int SELECTALL = 4;//全选
        int ITEMSELECTALL = 5;//单个item的全选
        int SELECTDATA = 6;//选择数据
        int DELETERESULT = 7;//删除结果
        int EXITEDIT = 8;//退出编辑
        int NOFILE = 9;//Fragment没有文件
        int DEFAULT = 10;//默认状态
        int COPY = 11;//复制文件
        int DISKCHANGESUCCESSED = 12;//磁盘切换成功
        int NOTIFICATIONCARDINSERTED = 13;//SD卡插入
        int NOTIFICATIONCARDREMOVED = 14;//SD卡移除
    }
}
