package galvovan.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

import se.conciliate.extensions.store.MTLanguage;
import se.conciliate.extensions.store.MTStore;
import se.conciliate.extensions.store.event.MTLanguageListener;
import se.conciliate.mt.osgi.ShellImpl;

/** Shows the current modeling language (no flag here); a click chooses another. */
public class StatusLanguageIcon extends JLabel implements MTLanguageListener {

    private final MTStore store;

    public StatusLanguageIcon(MTStore store, ShellImpl shell) {
        super(store.getCurrentLanguage().getName());
        this.store = store;
        store.addLanguageListener(this);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JPopupMenu menu = new JPopupMenu();
                for (MTLanguage language : store.getLanguages()) {
                    menu.add(language.getName()).addActionListener(a -> store.setCurrentLanguage(language));
                }
                menu.show(StatusLanguageIcon.this, e.getX(), e.getY());
            }
        });
    }

    public void dispose() {
        store.removeLanguageListener(this);
    }

    @Override
    public void languageAdded(MTLanguage language) {
    }

    @Override
    public void languageEdited(MTLanguage language) {
    }

    @Override
    public void languageRemoved(MTLanguage language) {
    }

    @Override
    public void languageChanged(MTLanguage oldLanguage, MTLanguage newLanguage) {
        setText(newLanguage.getName());
    }
}
