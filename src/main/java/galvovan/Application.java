package galvovan;

import com.sun.javafx.webkit.WebConsoleListener;

import galvovan.about.UpdateChecker;
import galvovan.gui.MainFrame;
import galvovan.gui.Splash;
import galvovan.gui.SplashScreen;
import galvovan.gui.StatusLanguageIcon;
import galvovan.gui.VideoSplashScreen;
import galvovan.gui.objectinfo.ObjectInfoManager;
import galvovan.language.Babel;
import galvovan.repository.manager.RepositoryManager;
import galvovan.url.CustomURLStreamHandlerFactory;
import galvovan.util.CustomUncaughtExceptionHandler;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.osgi.framework.Bundle;

import se.conciliate.extender.ExtensionFramework;
import se.conciliate.extender.update.AutoExtensionUpdater;
import se.conciliate.extender.update.Extension;
import se.conciliate.extender.update.ExtensionComplianceChecker;
import se.conciliate.extender.update.ExtensionManager;
import se.conciliate.extender.update.ExtensionManagerException;
import se.conciliate.extender.update.gui.FoundUpdatesDialog;
import se.conciliate.extender.update.gui.InstallCallback;
import se.conciliate.extensions.activation.Activation;
import se.conciliate.extensions.activation.AuthorizedPlugins;
import se.conciliate.extensions.messaging.MessageService;
import se.conciliate.extensions.store.MTIterator;
import se.conciliate.extensions.store.MTLanguage;
import se.conciliate.extensions.store.MTModelHeader;
import se.conciliate.extensions.store.MTStore;
import se.conciliate.extensions.store.MTSymbolHeader;
import se.conciliate.extensions.store.MTUser;
import se.conciliate.extensions.store.MTWorkspace;
import se.conciliate.extensions.store.connection.MTConnection;
import se.conciliate.extensions.store.event.MTLanguageListener;
import se.conciliate.extensions.ui.Binder;
import se.conciliate.extensions.ui.Page;
import se.conciliate.extensions.ui.Shell;
import se.conciliate.extensions.ui.ShellAction;
import se.conciliate.mt.gui.Grid;
import se.conciliate.mt.gui.Margin;
import se.conciliate.mt.osgi.ShellImpl;
import se.conciliate.mt.proxy.ProxySetup;
import se.conciliate.mt.shell.DefaultShellActions;
import se.conciliate.mt.shell.binder.BinderImpl;
import se.conciliate.mt.shell.binder.WorkspaceStartPage;
import se.conciliate.mt.tools.Version;
import se.conciliate.mt.tools.concurrent.WorkChain;
import se.conciliate.mt.tools.graphics.GraphicsUtil;
import se.conciliate.mt.ui.UISwingUtils;
import se.conciliate.mt.ui.laf.ConciliateLookAndFeel;
import se.conciliate.mt.ui.laf.HiDpiIcon;
import se.conciliate.mt.ui.laf.rootpane.ConciliateRootPaneUI;
import se.conciliate.profiles.DefaultProfiles;
import se.conciliate.usagemonitor.UsageMonitor;

/**
 * Main class for the MT application
 */
public class Application {

    /**
     * Logger
     */
    private static final Logger LOG = Logger.getLogger(Application.class.getName());

    /**
     * The base URL property name
     */
    public static final String BASE_URL_PROPERTY = "2c8.base.url";

    /**
     * nanoTime when this class is loaded.
     */
    public static final long start = System.nanoTime();

    /**
     * Language bundle.
     */
    private static ResourceBundle langBundle;
    /**
     * The current shell
     */
    private static ShellImpl shell;

    // Version control
    private static final boolean IS_BETA = false;
    private static final int BETA_VERSION = 13;
    private static final boolean IS_RELEASE_CANDIDATE = false;
    private static final int RELEASE_CANDIDATE_VERSION = 9;

    private static final int MAJOR_VERSION = 5;
    private static final int MINOR_VERSION = 3;
    private static final int TINY_VERSION = 44;
    /**
     * Stand alone version
     */
    private static final Version VERSION = new Version(MAJOR_VERSION, MINOR_VERSION, TINY_VERSION,
            IS_BETA, IS_RELEASE_CANDIDATE, BETA_VERSION, RELEASE_CANDIDATE_VERSION, false);

    private static final String OS_NAME = System.getProperty("os.name");

    /**
     * Mac OS indicator
     */
    public static final boolean MAC_OS_X = OS_NAME.toLowerCase().startsWith("mac os x") || OS_NAME.toLowerCase().startsWith("darwin");
    /**
     * Indicates whether a retina display is currently used for this application
     */
    public static final boolean MAC_RETINA = MAC_OS_X && GraphicsUtil.isRetinaDisplay();
    /**
     * Linux indicator
     */
    public static final boolean LINUX = OS_NAME.toLowerCase().startsWith("linux");
    /**
     * Windows indicator
     */
    public static final boolean WINDOWS = OS_NAME.toLowerCase().startsWith("windows");

    /**
     * Client build number of this app.
     */
    private static final int CLIENT_BUILD = 5344;

    /**
     * The main frame of the main (graphical) application
     */
    private static MainFrame mainFrame;
    /**
     * Terminating indicator.
     */
    private static boolean mIsTerminating = false;

    /**
     * Whether the app runs as a command line server.
     */
    private static final boolean commandLineServer = false;

    /**
     * A count of wait cursor requests
     */
    private static Integer waitCursorInvocationCount = 0;

    /**
     * Graphical splash
     */
    private static Splash splash;

    public static Optional<Shell> getShell() {
        return Optional.ofNullable(shell);
    }

    private static MTStore getStore() {
        return ExtensionFramework.getStore();
    }

    /**
     * Open a model.
     *
     * @param model the model header.
     */
    public static void open(MTModelHeader model) {
        shell.open(model);
    }

    /**
     * Edit a symbol.
     *
     * @param symbol the symbol header.
     */
    public static void open(MTSymbolHeader symbol) {
        shell.edit(symbol, 0, 0, "");
    }

    public static void displayWaitCursor() {
        displayWaitCursor(false);
    }

    private static void displayWaitCursor(boolean block) {
        Runnable runnable = () -> {
            if (getMainFrame() != null) {
                if (waitCursorInvocationCount == 0) {
                    shell.setBusy(true);
                }
                waitCursorInvocationCount++;
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else if (block) {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException | InvocationTargetException ex) {
                Logger.getLogger(Application.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    private static final Timer hideWaitCursorTimer = new Timer(800, new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (waitCursorInvocationCount <= 0) {
                hideWaitCursorTimer.stop();
                getMainFrame().setGlassPaneVisible(false);
            }
        }
    });
    /**
     * The icon with active language name and flag
     */
    private static StatusLanguageIcon languageIcon;

    public static void hideWaitCursor() {
        Runnable runnable = () -> {
            if (getMainFrame() != null) {
                waitCursorInvocationCount--;
                if (waitCursorInvocationCount <= 0) {
                    shell.setBusy(false);
                    waitCursorInvocationCount = 0;
                    hideWaitCursorTimer.start();
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Utility for accessing the mainframe. Control shouldn't be used to cater for needs in the business logic,
     * this is regarded to as last resort.
     * <p>
     * @return The MT mainframe
     */
    public static MainFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * Utility method for getting version information of the MT.
     * @return The version ID for the application.
     */
    public static Version getVersion() {
        return VERSION;
    }

    /**
     * Utility method for getting the client build number.
     * @return The client build number of this application.
     */
    public static int getClientBuild() {
        return CLIENT_BUILD;
    }

    /**
     * Utility method for getting the name of the version.
     * @return The name for the application's version
     */
    public static String getVersionName() {
        return VERSION.toString();
    }

    /**
     * Utility for accessing the activation service.
     * @return The activation service for current loaded licenses.
     */
    public static Activation getActivation() {
        return ExtensionFramework.getService(Activation.class);
    }

    /**
     * Run the client in the GUI mode.
     */
    public static void runGUI() {
        // Run the startup sequence first.
        Application.run(true, () -> {
            // Start the JavaFX platform when running on Mac
            if (MAC_OS_X) {
                try {
                    Platform.startup(() -> {
                    });                // This starts the JavaFX Platform
                } catch (IllegalStateException ex) {
                    LOG.info("Toolkit was already started: " + ex.getMessage());
                }
            }

            shell = new ShellImpl(false, Babel.getInstance().getLanguageBundle());

            SwingUtilities.invokeLater(() -> {
                Platform.runLater(() -> WebConsoleListener.setDefaultListener((webView, message, lineNumber, sourceId) -> {
                    Logger.getLogger(ConciliateLookAndFeel.class.getName()).log(Level.WARNING, message + ", " + sourceId + " on line [" + lineNumber + "]");
                }));
                // Run the modeling dependent part when everything important is loaded.
                splash.hide();
                // Init usage monitor with current version name
                UsageMonitor.initializeMonitoring("https://lic.acme.example/ussr/rest", "MT", Application.getVersionName());
                RepositoryManager.instance().open();
                shell.setShellFrame(RepositoryManager.instance());
                shell.setGrid(Grid.instance());
                shell.setMargin(Margin.instance());

                UpdateChecker.runUpdateCheck(shell);
            });
        });
    }

    /**
     * Call this first from your main method. This will perform class loader and platform specific pre-loading phases
     * and when ready, call the continuous method.
     *
     * @param isGUI    in GUI mode or not
     * @param cont continuation method after the (potentially) asynchronous non-GUI startup is finished.
     */
    public static void run(boolean isGUI, Runnable cont) {
        setupJavaFXDLLs();
        if (isGUI) {
            ImageIO.setUseCache(false);
            showSplashScreen(); // Create the splash screen
            if (MAC_OS_X) {
                setupDockImage(); // Set a proper dock image
            }
            initExceptionHandling();
        }
        createApplicationProperties(); // Load and compute application properties
        setupSystemProperties(isGUI); // Setup system properties
        loadDefaultProfiles();
        setupURLStreamHandling();
        initApplicationProfile();
        initBabel();
        setupProxy();
        logStartupInfo();
        if (isGUI) {
            initGUI(); // Initialize graphical user interface
        }
        initLocale(); // Initialize locale
        initExtensionFramework(isGUI); // Run the OSGi container

        setupForDemoLicenses(); // Setup application for demo licenses

        initRepositoryConfiguration(); // Initialize repository configuration

        // Start OS usage monitoring
        startOSMonitoring();

        cont.run();
    }

    private static void showSplashScreen() {
        if (MAC_OS_X) {
            splash = new SplashScreen();
        } else {
            splash = new VideoSplashScreen();
        }
        splash.show();
    }

    private static void setupDockImage() {
        try {
            Class appClass = Class.forName("com.apple.eawt.Application");
            Method getApplication = appClass.getMethod("getApplication");
            Object application = getApplication.invoke(appClass);

            Class[] params = new Class[1];
            params[0] = Image.class;
            Method setDockIconImage = appClass.getMethod("setDockIconImage", params);
            URL url = Application.class.getResource("/images/logo_5.png");
            Image image = Toolkit.getDefaultToolkit().getImage(url);
            setDockIconImage.invoke(application, image);

        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException ex) {
            Logger.getLogger(Application.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private static void startOSMonitoring() {
        if (MAC_OS_X) {
            UsageMonitor.getMonitor().startMonitoring("os", "mac");
        } else if (LINUX) {
            UsageMonitor.getMonitor().startMonitoring("os", "linux");
        } else {
            UsageMonitor.getMonitor().startMonitoring("os", "win");
        }
    }

    private static void setupJavaFXDLLs() {
        /**
         * Set the JavaFX cache dir location for the extracted native DLL:s.
         */
        if (System.getProperty("2c8.appdata.local") != null) {
            final Path openjfx = Paths.get(System.getProperty("2c8.appdata.local")).resolve("openjfx");
            Logger.getLogger(Application.class.getName()).log(Level.INFO, "Setting openjfx cache dir to {0}", openjfx);
            System.setProperty("javafx.cachedir", openjfx.toString());
        } else {
            Logger.getLogger(Application.class.getName()).log(Level.SEVERE, "could not set openjfx dir, 2c8.appdata.local was null");
        }
    }

    private static void createApplicationProperties() {
        ApplicationProperties.createProperties();
    }

    private static void setupSystemProperties(boolean isGUI) {
        System.setProperty("2c8.product", "modeling-tool");
        System.setProperty("2c8.clientMode", "MODELING_TOOL");

        Logger.getLogger(Main.class.getName()).log(Level.INFO, "java.home: {0}", System.getProperty("java.home"));
        System.setProperty("mt.icon.theme", ApplicationProperties.getProperty("iconTheme", "O_COLLECTION"));
        System.setProperty("mt.core.drawables", ApplicationProperties.getProperty("coreDrawables", "mt-core-drawables"));
        System.setProperty("sun.net.client.defaultReadTimeout", "30000");
        System.setProperty("2c8.version", Application.getVersionName());
        System.setProperty("2c8.gui", Boolean.toString(isGUI));
    }

    private static void loadDefaultProfiles() {
        (new DefaultProfiles()).loadDefaultProfiles();
    }

    private static void setupURLStreamHandling() {
        URL.setURLStreamHandlerFactory(new CustomURLStreamHandlerFactory());
    }

    private static void initApplicationProfile() {
        ApplicationProfileManager.initProfile();
    }

    private static void initBabel() {
        langBundle = Babel.getInstance().getLanguageBundle();
    }

    private static void initExceptionHandling() {
        System.setProperty("sun.awt.exception.handler", CustomUncaughtExceptionHandler.class.getCanonicalName());

        CustomUncaughtExceptionHandler handler = new CustomUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Thread.currentThread().setUncaughtExceptionHandler(handler);
    }

    private static void setupProxy() {
        ProxySetup.install(new ApplicationProfileProxySettings());
    }

    private static void logStartupInfo() {
        log("AppData:\n\t2c8.appdata.local={0}\n\t2c8.appdata.roaming={1}", System.getProperty("2c8.appdata.local"), System.getProperty("2c8.appdata.roaming"));
        log("Java information:\n\tvendor: {0}\n\tversion: {1}", System.getProperty("java.vendor"), System.getProperty("java.version"));
        log("Operating System information:\n\tname: {0}\n\tarchitecture: {1}\n\tversion: {2}", System.getProperty("os.name"), System.getProperty("os.arch"), System.getProperty("os.version"));
        RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
        List<String> arguments = runtimeMxBean.getInputArguments();
        StringBuilder sb = new StringBuilder("JVM arguments:");
        for (String arg : arguments) {
            sb.append("\n\t").append(arg);
        }
        log(sb.toString());
        log("User home: {0}", System.getProperty("user.home"));
        log("User dir: {0}", System.getProperty("user.dir"));
        if (getBaseUrl().isPresent()) {
            log("Base URL: {0}", getBaseUrl().get());
            log("Base URL UUID: {0}", getBaseUrlUuid().get());
        }
    }

    private static void initGUI() {
        Logger.getLogger(Application.class.toString()).log(Level.INFO, "Initializing LAF...");
        UIManager.put("use.javafx", new Runnable() {

            @Override
            public void run() {
                SwingUtilities.invokeLater(() -> {
                    new JFXPanel();
                    if (UISwingUtils.WINDOWS) {
                        try {
                            Platform.runLater(() -> {
                                javafx.application.Application.setUserAgentStylesheet(getClass().getResource("/jfx-scroll-pane.css").toExternalForm());
                            });
                        } catch (Exception e) {
                            // Failing to set the stylesheet is not fatal.
                        }
                    }
                });
            }
        });
        UISwingUtils.initLAF(ApplicationProfileManager.instance().isInternationalFont());
    }

    private static void initLocale() {
        Babel.getInstance().setDefaultLocale();
    }

    private static void initExtensionFramework(boolean isGUI) {
        final boolean useMessenger = ApplicationProfileManager.instance().isUseMessenger();

        ExtensionFramework.start(getVersionName(), useMessenger, new ExtensionFramework.StartProgress() {
            @Override
            public void framework(final int value, final String message) {
                if (isGUI) {
                    splash.progress(value);
                }
                Logger.getLogger("SetupLogger").log(Level.INFO, message);
            }

            @Override
            public void installing(final int percent, final String bundle) {
                if (isGUI) {
                    splash.progress(percent);
                }
            }

            @Override
            public void starting(final int percent, final String bundle) {
                if (isGUI) {
                    splash.progress(percent);
                    // Initialize the HiDpiIcon cache when the activation bundle starts.
                    if (bundle.contains("activation")) {
                        HiDpiIcon.initializeCache().join();
                    }
                }
            }

            @Override
            public void waitingForExpectedService(final String name) {
            }

            @Override
            public void expectedServiceStarted(final int percent, final String name) {

                if (isGUI) {
                    splash.progress(percent);
                }
            }

            /**
             * Called when startup has fully completed.
             */
            @Override
            public void startupFullyCompleted() {
                final ExtensionManager manager = new ExtensionManager(ApplicationProfileManager.instance().getPluginUpdateServer());
                checkForExtensionUpdates(manager);
                final AuthorizedPlugins plugins = ExtensionFramework.getService(AuthorizedPlugins.class);
                autoInstallPlugins(manager, plugins);
            }
        });
    }

    /**
     * Automatically install auto-installable, authorized plugins that are not installed in the same version.
     */
    private static void autoInstallPlugins(final ExtensionManager manager, final AuthorizedPlugins plugins) {
        try {
            final List<Extension> installed = ExtensionFramework.getInstalledPlugins().stream().map(manager::createExtensionFromBundle).collect(Collectors.toList());
            final List<Extension> extensions = manager.getKnownCompatible();
            final List<Extension> toInstall = extensions.stream().filter(Extension::isAutoInstallable).filter((final Extension candidate) -> {
                return isAuthorizedPlugin(candidate, plugins);
            }).filter((final Extension candidate) -> {
                return installed.stream().filter((ins) -> {
                    return ins.getId().equals(candidate.getId());
                }).noneMatch((ins) -> {
                    return ins.getVersion().equals(candidate.getVersion());
                });
            }).collect(Collectors.toList());
            for (final Extension extension : toInstall) {
                Logger.getLogger(Application.class.getName()).log(Level.INFO, "Auto-installing " + extension.getId());
                manager.installExtension(extension, new InstallAdapter() {
                    @Override
                    public void extensionInstalled(final Extension ex, final File bundleJarFile) {
                        Logger.getLogger(Application.class.getName()).log(Level.INFO, extension.getId() + " auto-installed.");
                    }
                });
            }
        } catch (ExtensionManagerException ex) {
            Logger.getLogger(Application.class.getName()).log(Level.SEVERE, "One or more auto-installed plugins may not have been installed.", ex);
        }
    }

    /**
     * Checks whether the extension is in the list of authorized plugins.
     *
     * @param extension the extension
     * @return true if the plugin is authorized.
     */
    private static boolean isAuthorizedPlugin(final Extension extension, final AuthorizedPlugins plugins) {
        return plugins.getAuthorizedPlugins()
                .stream().anyMatch((pluginId) -> {
                    return extension.getId().equals(pluginId);
                });
    }

    private static void setupForDemoLicenses() {
        Activation activation = ExtensionFramework.getService(Activation.class);
        if (activation == null) {
            throw new IllegalStateException("No activation service found");
        }
        if (activation.isDemoLicense()) {
            /**
             * Register a system property that we are in demo mode.
             */
            System.setProperty("2c8.demo-license", "true");
            ApplicationProfileManager.useDemoProfile();
        }
    }

    private static void initRepositoryConfiguration() {
        RepositoryConfigurationManager.init(ExtensionFramework.getStore());
    }

    /**
     * Setting up a workspace.
     *
     * @param switchWorkspace true if switching a workspace, false otherwise.
     * @param singleWorkspace true if only a single workspace is used, otherwise false.
     */
    public static CompletableFuture<Boolean> startupWorkspace(boolean switchWorkspace, boolean singleWorkspace) {
        if (!switchWorkspace) {
            RepositoryManager.instance().close();
        }

        final MTStore store = getStore();
        if (mainFrame == null) {
            // Create mainframe
            mainFrame = new MainFrame(shell.getShellActions());
            mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            shell.initModeling(mainFrame);
            Dimension treeDimension = new Dimension(150, 600);
            ObjectInfoManager.instance().init(treeDimension);
            // Add window listener for closing windows
            mainFrame.addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(WindowEvent aEvent) {
                    Application.tryToCloseWorkspace();
                }
            });

            // Add a language listener for application
            store.addLanguageListener(new MTLanguageListener() {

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
                    if (Application.mainFrame != null) {
                        Application.getMainFrame().repaint();
                    }
                }
            });

            mainFrame.initAppearance();
        }

        if (!switchWorkspace) {
            // Install the object properties tab on startup.
            mainFrame.installPropertiesTab();
            mainFrame.initializeSidebars();
        }

        // Create language icon
        if (!switchWorkspace) {
            if (languageIcon != null) {
                getMainFrame().getStatusBar().removeIcon(languageIcon);
                languageIcon.dispose();
                languageIcon = null;
            }
            getMainFrame().getStatusBar().showIcon(languageIcon = new StatusLanguageIcon(store, shell));
        }

// Present current user
        final MTUser user = store.getCurrentUser();
        getMainFrame().getStatusBar().showText("current-user", user.getFullName());

// Present current repository
        final String repo = store.getCurrentRepository().getTitle();
        getMainFrame().getStatusBar().showText("current-repo", repo);

// Present current workspace
        final String ws = store.getCurrentWorkspace().getTitle();
        if ("Default".equals(ws)) {
            getMainFrame().getStatusBar().removeText("current-workspace");
        } else {
            getMainFrame().getStatusBar().showText("current-workspace", ws);
        }

        if (!switchWorkspace) {
            shell.setShellFrame(mainFrame);
        }

        // Create menus
        shell.setupMenuBar(switchWorkspace, singleWorkspace);

        // Link the icon to the about - box
        ShellAction aboutAction = shell.getShellActions().getAction(DefaultShellActions.ActionID.ABOUT_DIALOG);
        if (aboutAction != null) {
            ((ConciliateRootPaneUI) mainFrame.getRootPane().getUI()).setIconAction(new AbstractAction() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    aboutAction.run();
                }
            });
        }

        if (!switchWorkspace) {
            // Show mainframe
            mainFrame.setTitle("Acme Modeling Tool");
            UISwingUtils.centerOnScreen(mainFrame, UISwingUtils.getScreen(RepositoryManager.instance()));
            mainFrame.setVisible(true);
            mIsTerminating = false;
        }

        return openPages();
    }

    /**
     * @return the base URL of the application obtained from the system property "2c8.base.url".
     */
    public static Optional<String> getBaseUrl() {
        return Optional.ofNullable(System.getProperty(BASE_URL_PROPERTY, null));
    }

    /**
     * @return the UUID of the base URL.
     */
    public static Optional<String> getBaseUrlUuid() {
        return getBaseUrl().map(baseUrl -> UUID.nameUUIDFromBytes(baseUrl.getBytes()).toString());
    }

    /**
     * Access the command line nature of the server.
     *
     * @return true if client is driven via command line.
     */
    public static boolean isCommandLineServer() {
        return commandLineServer;
    }

    /**
     * Query if the Modeling Tool is terminating or not.
     *
     * @return true if terminating, otherwise false.
     */
    public static boolean isTerminating() {
        return mIsTerminating;
    }

    public static void shutDownWithError() {
        try {
            if (ExtensionFramework.isStarted()) {
                final MTConnection conn = getStore().getConnection();
                if (conn != null) {
                    conn.getDataSource().close();
                }
                final MessageService messageService = ExtensionFramework.getService(MessageService.class);
                if (messageService != null) {
                    messageService.dispose();
                }
                ExtensionFramework.close();
            }
        } finally {
            System.exit(1);
        }
    }

    public static void tryToCloseWorkspace() {
        if (getMainFrame() != null && getMainFrame().getStatusBar().isRunningActions()) {
            String listOfRuningActions = getMainFrame().getStatusBar().getRunningActionDescriptions().stream().collect(Collectors.joining(", ", "\"", "\""));
            String msg = String.format(langBundle.getString("Application.canNotCloseMessage"), listOfRuningActions);
            JOptionPane.showMessageDialog(getMainFrame(), msg, langBundle.getString("Application.canNotCloseTitle"), JOptionPane.ERROR_MESSAGE);
        } else {
            closeWorkspace(true, false);
        }
    }

    public static synchronized void closeWorkspace(boolean saveChanges, boolean exitApplication) {
        closeWorkspace(saveChanges, exitApplication, null);
    }

    /**
     * Close the current workspace, and switch to the other workspace or exit the program.
     *
     * @param saveChanges      flag indicating that changes should be saved or not.
     * @param exitApplication  flag indicating that we should exit the application
     * @param newWorkspace     the new workspace to switch to.
     */
    public static synchronized void closeWorkspace(boolean saveChanges, boolean exitApplication, MTWorkspace newWorkspace) {
        if (getMainFrame() != null && getMainFrame().getStatusBar().isRunningActions()) {
            LOG.log(Level.SEVERE, "Could not close workspace because the status bar has running actions: {0}", getMainFrame().getStatusBar().getRunningActionDescriptions());
            // Reject the closing
            return;
        }

        if (getMainFrame() != null && getMainFrame().isVisible()) {

            final Thread exitThread = new Thread(() -> {
                if (newWorkspace != null) {
                    switchWorkspace(newWorkspace);
                } else {
                    returnToRepositoryManager(exitApplication);
                }
            });

            Runnable swingRunner = () -> {
                final StringBuilder builder = new StringBuilder();
                if (ApplicationProfileManager.instance().isSaveSession()) {
                    for (Page<?> p : mainFrame.getBinder().findAllPages()) {
                        Object content = p.getContent();
                        if (content instanceof MTModelHeader) {
                            String uuid = ((MTModelHeader) content).getUUID();
                            builder.append(uuid);
                            builder.append(";");
                        }
                    }
                }
                // The repository connection may be null
                Optional.ofNullable(getStore().getRepositoryConnection()).ifPresent((conn) -> conn.setStringProperty("openedModelsUUID", builder.toString()));
            };
            if (SwingUtilities.isEventDispatchThread()) {
                swingRunner.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(swingRunner);
                } catch (InterruptedException | InvocationTargetException ex) {
                    Logger.getLogger(Application.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            // Start process of closing all pages
            ((BinderImpl) getMainFrame().getBinder()).closeAllPages(saveChanges, exitThread::start, true, true);

        } else {
            // No visible mainframe: exit if requested
            if (exitApplication) {
                RepositoryManager.instance().exit();
            }
        }
    }

    private static void log(final String msg, final Object... params) {
        Logger.getLogger(Application.class.getName()).log(Level.INFO, msg, params);
    }

    private static void checkForExtensionUpdates(final ExtensionManager manager) {

        (new Thread(() -> {
            try {
                final List<Bundle> needsUpdate = new ExtensionComplianceChecker().checkAll();
                List<Bundle> updated = new ArrayList<>();
                final AutoExtensionUpdater aeu = new AutoExtensionUpdater(manager);
                if (ApplicationProfileManager.instance().isPluginAutoInstallExtensions()) {
                    aeu.install();
                }
                if (ApplicationProperties.getBoolean("extension.update.auto", true)) {
                    List<ExtensionManager.UpdateInfo> extVer = aeu.check();
                    if (extVer != null && extVer.isEmpty()) {
                        resolveInstalled(needsUpdate, updated, manager);
                        return;
                    }
                    if (extVer != null) {
                        if (ApplicationProperties.getBoolean("extension.update.auto.install", false)) {
                            List<Extension> extensions = Arrays.asList(extVer.stream()
                                    .map(ExtensionManager.UpdateInfo::getExtension).collect(Collectors.toList()).toArray(new Extension[1]));
                            updated = aeu.update(extensions);
                            for (Bundle b : needsUpdate) {
                                if (updated.contains(b)) {
                                    continue;
                                }
                                /**
                                 * Do not force updates if we lack a suitable one.
                                 */
                                aeu.hideAll();
                                break;
                            }
                        } else {
                            final FoundUpdatesDialog fud = new FoundUpdatesDialog(null, extVer);
                            fud.setLocationRelativeTo(null);
                            fud.setVisible(true);
                            updated = fud.getUpdated();
                        }
                    }
                }
                resolveInstalled(needsUpdate, updated, manager);
            } catch (Exception ex) {
                Logger.getLogger(Application.class.getName()).log(Level.WARNING, "Could not install/update automatically", ex);
            }
        })).start();
    }

    /**
     * Resolve not correctly installed or unstartable extension bundles.
     */
    private static void resolveInstalled(final List<Bundle> needsUpdate,
            final List<Bundle> updated, final ExtensionManager manager) throws ExtensionManagerException {
        final ExtensionManager em = new ExtensionManager(ApplicationProfileManager.instance().getPluginUpdateServer());
        needsUpdate.removeAll(updated);
        if (!needsUpdate.isEmpty()) {
            int answer = JOptionPane.showConfirmDialog(null, langBundle.getString("At_least_one_of_the_extensions_are_out_of_date_and_can_not_be_started.Would_you_like_to_2c8_Modeling_Tool_to_try_to_resolve_the_problem?"),
                    langBundle.getString("Extensions_out_of_date"),
                    JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                AutoExtensionUpdater aeu = new AutoExtensionUpdater(manager);
                List<Extension> updateable = new ArrayList<>();
                List<Bundle> others = new ArrayList<>();
                for (Bundle b : needsUpdate) {
                    Extension ext = em.createExtensionFromBundle(b);

                    if (em.getUpdateInfo(ext).isPresent()) {
                        updateable.add(ext);
                    } else {
                        others.add(b);
                    }
                }

                final List<Bundle> updatedSuccessfully = aeu.update(updateable);
                for (final Bundle b : needsUpdate) {
                    if (!updatedSuccessfully.contains(b) && !others.contains(b)) {
                        others.add(b);
                    }
                }

                if (!others.isEmpty()) {
                    StringBuilder names = new StringBuilder();
                    // produce list of extension names
                    for (Bundle b : others) {
                        Extension ext = em.createExtensionFromBundle(b);
                        names.append("\r\n");
                        names.append("  - ").append(ext.getName());
                    }
                    names.append("\r\n");
                    int answer2 = JOptionPane.showConfirmDialog(null, String.format(langBundle.getString("No_updates_could_be_found_for_the_following_extensions:_%s_Do_you_want_to_uninstall_these?"), names),
                            langBundle.getString("No_suitable_updates_found"),
                            JOptionPane.YES_NO_OPTION);
                    if (answer2 == JOptionPane.YES_OPTION) {
                        for (Bundle b : others) {
                            em.uninstall(b, new InstallAdapter());
                        }
                    }
                }
            }
        }
    }

    private static void returnToRepositoryManager(boolean exit) {
        displayWaitCursor(true);

        try {
            getStore().getConnection().close();
            SwingUtilities.invokeAndWait(() -> {
                mainFrame.storeWindowSize();
                mainFrame.clearNavigationBar();
            });
        } catch (Exception ex) {
            Logger.getLogger(Application.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            ActionListener showRepository = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    mainFrame.setVisible(false);
                    if (exit) {
                        RepositoryManager.instance().exit();
                    } else {
                        RepositoryManager.instance().open(mainFrame);
                    }
                    shell.getShellActions().dispose();
                    shell.setShellFrame(RepositoryManager.instance());
                    hideWaitCursorTimer.removeActionListener(this);
                }
            };
            hideWaitCursorTimer.addActionListener(showRepository);
            hideWaitCursor();
        }

        ApplicationProperties.storeProperties();
    }

    private static void switchWorkspace(MTWorkspace workspace) {
        if (workspace.equals(getStore().getCurrentWorkspace())) {
            return;
        }
        if (workspace.getRepositoryID() != getStore().getCurrentRepository().getID()) {
            throw new IllegalStateException("Cannot switch to a workspace in another repository.");
        }
        displayWaitCursor(true);
        try {
            getStore().getRepositoryConnection().setWorkspaceID(workspace.getID());
            getStore().getRepositoryConnection().updateWorkspace();

            SwingUtilities.invokeLater(() -> {
                startupWorkspace(true, false);
            });
        } finally {
            hideWaitCursor();
        }
    }

    /**
     * Open the stored pages from the properties.
     * <p>
     * @return A completable future to track opening models asynchronously. Returns true if the models were opened.
     */
    private static CompletableFuture<Boolean> openPages() {
        final CompletableFuture<Boolean> pagesOpened = new CompletableFuture<>();
        final Binder binder = ExtensionFramework.getService(Binder.class);
        if (binder == null) {
            throw new IllegalStateException("Binder is null");
        }

        binder.openAttachedPage(new WorkspaceStartPage(shell.getShellActions(), binder), 0);
        /**
         * Open models
         */
        WorkChain.start().make(() -> {
            final String openedModelsProperty = getStore().getRepositoryConnection().getStringProperty("openedModelsUUID");
            final List<String> openedModels = parseOpenedModelsProperty(openedModelsProperty);
            final MTIterator<MTModelHeader> it = ExtensionFramework.getStore().getCurrentWorkspace().findModelHeadersByUUID(openedModels);
            final List<MTModelHeader> toOpen = new ArrayList<>();
            while (it.hasNext()) {
                toOpen.add(it.next());
            }
            return toOpen;
        }).send((models, err) -> {
            if (err.isPresent()) {
                pagesOpened.completeExceptionally(err.get());
            } else {
                shell.openModels(models).whenComplete((nil, ex) -> {
                    if (ex != null) {
                        pagesOpened.completeExceptionally(ex);
                    } else {
                        pagesOpened.complete(true);
                    }
                });
            }
        }).done();

        return pagesOpened;
    }

    private static List<String> parseOpenedModelsProperty(String property) {
        List<String> uuidStrings = Collections.synchronizedList(new ArrayList<>());
        if (property != null) {
            for (String s : property.split(";")) {
                try { // skip entries that are not valid UUIDs
                    UUID.fromString(s);
                    uuidStrings.add(s);
                } catch (IllegalArgumentException e) {
                }
            }
        }
        return uuidStrings;
    }

    private static class InstallAdapter implements InstallCallback {

        @Override
        public void extensionDownloading(Extension ex, long bytesRead, long totalBytes) {
        }

        @Override
        public void extensionDownloaded(Extension ex, File bundleJarFile) {
        }

        @Override
        public void extensionBackuped(Extension ex, File backupPath) {
        }

        @Override
        public void extensionUpdated(Extension ex, File bundleJarFile) {
        }

        @Override
        public void extensionInstalled(Extension ex, File bundleJarFile) {
        }

        @Override
        public void extensionUninstalled(Extension ex) {
        }
    }
}
