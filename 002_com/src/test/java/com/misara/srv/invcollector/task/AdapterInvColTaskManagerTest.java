package com.misara.srv.invcollector.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.invcollector.setting.SyncResType;

import org.junit.jupiter.api.Test;

/**
 * One inventory sync task at a time for each type, as the syncInv job relies on.
 */
class AdapterInvColTaskManagerTest {
    /**
     * A shared singleton, so state outlives this test; the test ends with the slot free.
     */
    private final AdapterInvColTaskManager manager = AdapterInvColTaskManager.INSTANCE;

    @Test
    void oneTaskPerTypeUntilFinishedAndSent() throws ServiceException {
        SyncResType type = SyncResType.getSyncType("LeasedLine");
        assertTrue(manager.addInvTask(type, "LeasedLine", "task-1"));
        // A second task of the same type is refused while the first holds the slot.
        assertFalse(manager.addInvTask(type, "LeasedLine", "task-2"));

        // a report for another task id changes nothing
        manager.updateInvTasksProgress(type, "task-2", true, true);
        assertTrue(manager.isTaskExists(type));

        // finished but not yet sent keeps the slot
        manager.updateInvTasksProgress(type, "task-1", true, false);
        assertEquals(1, manager.getUnSendfinishedInvTasks().size());
        assertTrue(manager.isTaskExists(type));

        // Only finished and sent together frees the slot.
        manager.updateInvTasksProgress(type, "task-1", true, true);
        assertTrue(manager.addInvTask(type, "LeasedLine", "task-3"));
        // Closing task-3 leaves the singleton empty for other tests.
        manager.updateInvTasksProgress(type, "task-3", true, true);
        assertFalse(manager.isTaskExists(type));
    }

    @Test
    void onlyLeasedLineIsSynced() {
        assertThrows(ServiceException.class, () -> SyncResType.getSyncType("NE"));
    }
}
