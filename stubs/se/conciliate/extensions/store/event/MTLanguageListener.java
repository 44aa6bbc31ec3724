// Stand-in for the maker's store module: told when the modeling languages change.
package se.conciliate.extensions.store.event;

import se.conciliate.extensions.store.MTLanguage;

public interface MTLanguageListener {

    void languageAdded(MTLanguage language);

    void languageEdited(MTLanguage language);

    void languageRemoved(MTLanguage language);

    void languageChanged(MTLanguage oldLanguage, MTLanguage newLanguage);
}
