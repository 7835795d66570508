/*
 * File-backed SubscriberDBMapper that forwards each call to the static SubscriptionsStore,
 * unpacking the resource spec id, period and subscriber id from the SubscriberInfo. Topic name and
 * topic flag are never passed on, so they are not stored in the file.
 */
package com.misara.srv.nbi.stream.nbi.persistance;

import java.util.List;

public class FileDBStub implements SubscriberDBMapper {

    @Override
    public List<SubscriberInfo> getAllSubscribers() {
        return SubscriptionsStore.getAllSubscribers();
    }

    @Override
    public boolean addSubscriber(SubscriberInfo thisSubscriber) {
        return SubscriptionsStore.addSubscriber(thisSubscriber.resourceSpecId(), thisSubscriber.periodInSeconds(),
                thisSubscriber.getSubscriber());
    }

    @Override
    public boolean deleteSubscriber(SubscriberInfo thisSubscriber) {
        return SubscriptionsStore.deleteSubscriber(thisSubscriber.resourceSpecId(), thisSubscriber.periodInSeconds(),
                thisSubscriber.getSubscriber());
    }

	@Override
	public int selectSubscribers(SubscriberInfo thisSubscriber) {
		
		// Passes only resource spec and period, with no subscriber id, unlike add and delete.
		return SubscriptionsStore.selectSubscribers(thisSubscriber.resourceSpecId(), thisSubscriber.periodInSeconds());
		
	}

}
