package com.obvitix.transitia.model.object.system;

import java.util.Date;

/**
 * A system the user has added, as the legacy DBFlow table SelectedSystem keeps it (SelectedSystem_Table):
 * the system id, the reference id it was subscribed with (a private system's code; empty or null for
 * none), whether it is public, and when it was added and last touched.
 */
public class SelectedSystem {
    private int systemId;
    private String id;
    private boolean isPublic;
    private Date updatedAt;
    private Date createdAt;

    public SelectedSystem() {
    }

    public SelectedSystem(int systemId) {
        this.systemId = systemId;
    }

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /** True when the system was subscribed with a reference id the server can resubscribe it by. */
    public boolean isIdValid() {
        return id != null && !id.trim().isEmpty();
    }
}
