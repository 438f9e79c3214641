// A small replacement of AOSP's DirectoryPartition: a partition holding the contacts of one
// directory.
package com.android.contacts.common.list;

import partition.Partition;

public final class DirectoryPartition extends Partition {
    private long directoryId;
    /**
     * Type, label and priority are only stored: AOSP's class also has getters for them.
     */
    private String directoryType;
    private String label;
    private boolean priorityDirectory;
    private boolean photoSupported;

    public DirectoryPartition(boolean showIfEmpty, boolean hasHeader) {
        super(showIfEmpty, hasHeader);
    }

    public long getDirectoryId() {
        return this.directoryId;
    }

    public void setDirectoryId(long directoryId) {
        this.directoryId = directoryId;
    }

    public void setDirectoryType(String directoryType) {
        this.directoryType = directoryType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPriorityDirectory(boolean priorityDirectory) {
        this.priorityDirectory = priorityDirectory;
    }

    public boolean isPhotoSupported() {
        return this.photoSupported;
    }

    public void setPhotoSupported(boolean photoSupported) {
        this.photoSupported = photoSupported;
    }
}
