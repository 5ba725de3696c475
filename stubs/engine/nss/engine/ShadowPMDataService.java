// Stands in for the native engine's data service (pmplayer); the model is Engine: the receivers registered on a
// controller's data service, each under its ticket.
package nss.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.PMPlayer.PMDataHandler;
import nss.translator.PMPlayer.PMDataService;

@Implements(value = PMDataService.class, isInAndroidSdk = false)
public class ShadowPMDataService {
    private static Engine.DataService service(int h) {
        return Engine.get(h, Engine.DataService.class);
    }

    @Implementation
    protected int GetTransportAdmissionAN(int h, PMDataHandler listener) {
        return service(h).register(0, listener);
    }

    @Implementation
    protected int GetTransportAdmission2AN(int h, int receiverTicket, PMDataHandler listener, int exchangeId) {
        return service(h).register(0, listener);
    }

    @Implementation
    protected boolean SetReceiverTicketAN(int h, int transportTicket, int receiverTicket) {
        return service(h).receivers.containsKey(transportTicket);
    }

    @Implementation
    protected void ReturnTransportAdmissionAN(int h, int ticket) {
        UnregisterDataReceiverAN(h, ticket);
    }

    @Implementation
    protected int RegisterDataReceiverAN(int h, int ticket, PMDataHandler listener) {
        return service(h).register(ticket, listener);
    }

    @Implementation
    protected void UnregisterDataReceiverAN(int h, int ticket) {
        service(h).receivers.remove(ticket);
    }

    @Implementation
    protected boolean CanSendDataAN(int h) {
        return service(h).pbc.peer != null;
    }

    @Implementation
    protected boolean CanReceiveDataAN(int h) {
        return service(h).pbc.peer != null;
    }
}
