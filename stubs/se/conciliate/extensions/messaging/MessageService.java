// Stand-in for the maker's messaging module; the messaging server is not rebuilt.
package se.conciliate.extensions.messaging;

import java.util.logging.Logger;

public class MessageService {

    public void dispose() {
        Logger.getLogger(MessageService.class.getName()).info("Message service disposed");
    }
}
