/*
 * Runs as a background thread that checks a license from time to time and, until one passes, posts
 * a modal warning dialog to the Swing event thread. The loop in run sleeps, calls check, and then
 * either ends the thread for good on success or queues showDialog through EventQueue. check
 * gathers comma-separated name=value fields and an expected key from UIManager, a classpath
 * resource or system properties. It recomputes the key with createKey, then tests the product, the
 * expiry date and the maximum version. The dialogOpen flag, set and cleared by showDialog, stops a
 * second dialog from being queued while one is still showing.
 */
package de.javasoft.syntheticaaddons;

import de.javasoft.util.IVersion;

import java.awt.EventQueue;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;

import javax.swing.FocusManager;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * This thread is responsible for displaying a warning dialog in case of
 * invalid or non existing license key.
 *
 */
class LicenseChecker extends Thread {

    /**
     * Written only on the event thread by showDialog, and it stays true for as long as the modal
     * dialog blocks.
     */
    private boolean dialogOpen;
    private int millis = 30 * 1000; // first time after half a minute

    @Override
    public void run() {
        while (true) {
            try {
                sleep(millis);
                // Reached only after a full sleep; nextInt(5400) yields 0 to 5399, so the next
                // wait is 3600 to 8999 seconds. An interrupted sleep skips this line, and the loop
                // repeats the previous interval.
                millis = (3600 + new Random().nextInt(5400)) * 1000; // next time after 1-2,5 hours
                // licence still valid?
                if (check()) {
                    // A passing license ends the thread, so no later check or dialog happens.
                    return;
                }
                if (!dialogOpen) {
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            showDialog();
                        }
                    });
                }
            } catch (InterruptedException e) {
            }
        }

    }

    private boolean check() {
        String infoKey = "SyntheticaAddons.license.info";
        String keyKey = "SyntheticaAddons.license.key";
        try {
            Properties properties;
            // A value that is not a String[] throws ClassCastException, which the outer handler
            // treats as no license.
            String[] info = (String[]) UIManager.get(infoKey);
            String key = (String) UIManager.get(keyKey);
            // The fallbacks run only when UIManager has no info, so UIManager info without a key
            // is rejected below rather than completed from elsewhere.
            if (info == null) {
                // first try to load license from classpath
                try {
                    properties = new Properties();
                    // Any failure here, such as a missing resource or an absent info property,
                    // leaves info null so that the system properties are tried next.
                    properties.load(getClass().getResourceAsStream("/de/javasoft/syntheticaaddons/license/syntheticaAddons.lic"));
                    info = ((String) properties.get(infoKey)).split(",");
                    key = (String) properties.get(keyKey);
                } catch (Exception e) {
                }
                if (info == null) {
                    try {
                        info = System.getProperty(infoKey).split(",");
                        key = System.getProperty(keyKey);
                    } catch (Exception e) {
                    }
                }
            }
            if ((info == null) || (key == null)) {
                // no license found!
                return false;
            }
            try {
                // sort fields
                TreeMap<String, String> sortedInfo = new TreeMap<String, String>();
                for (String s : info) {
                    String[] infoItem = s.split("=");
                    // An item without "=" throws and fails the check; for "a=b=c" only "b" is
                    // kept, and a repeated name keeps its last value.
                    sortedInfo.put(infoItem[0], infoItem[1]);
                }
                // create key from info
                String createdKey = createKey(sortedInfo);
                if (!key.equals(createdKey)) {
                    // invalid license key
                    throw new RuntimeException();
                }
                if (!"SyntheticaAddons".equals(sortedInfo.get("Product"))) {
                    // used license is not for SyntheticaAddons
                    throw new RuntimeException();
                }
                // check expire date
                String expireDate = sortedInfo.get("ExpireDate");
                // This literal marks a license that never expires.
                if (!"--.--.----".equals(expireDate)) {
                    Date expireDateDate = new SimpleDateFormat("dd.MM.yyyy").parse(expireDate);
                    // The parsed date falls at midnight at the start of the named day, so the
                    // license fails from the first moment of that day.
                    if (new Date().after(expireDateDate)) {
                        // expire date is over
                        throw new RuntimeException();
                    }
                }
                // A missing or shorter MaxVersion throws and fails the check. Example: a maximum
                // of 2.1.0 against version 2.2.0 matches on major, but 2 > 1 on minor, so it is
                // rejected; 2.1.0 itself passes.
                String[] maxVersion = sortedInfo.get("MaxVersion").split("\\.");
                int maxMajorVersion = Integer.parseInt(maxVersion[0]);
                int maxMinorVersion = Integer.parseInt(maxVersion[1]);
                int maxRevision = Integer.parseInt(maxVersion[2]);
                IVersion version = SyntheticaAddons.getVersion();
                if ( // check max version
                        (version.getMajor() > maxMajorVersion)
                        || ((version.getMajor() == maxMajorVersion)
                        && (version.getMinor() > maxMinorVersion))
                        || ((version.getMajor() == maxMajorVersion)
                        && (version.getMinor() == maxMinorVersion)
                        && (version.getRevision() > maxRevision))) {
                    // maximum version exceeded
                    throw new RuntimeException();
                }
                return true;
            } catch (Exception e) {
                // error in license info or version check
                return false;
            }
        } catch (Exception e) {
            // unknown error
            return false;
        }
    }

    private String createKey(TreeMap<String, String> info) throws Exception {
        StringBuilder key = new StringBuilder();
        for (Map.Entry<String, String> item : info.entrySet()) {
            // Each entry prints as "name=value", so the fields A=1 and B=2 are hashed as
            // "A=1\nB=2\n".
            key.append(item).append("\n");
        }
        // hash key
        MessageDigest algorithm = MessageDigest.getInstance("SHA3-256");
        algorithm.reset();
        algorithm.update(key.toString().getBytes("UTF-8"));
        byte[] digest = algorithm.digest();
        StringBuffer hexString = new StringBuffer(2 * digest.length);
        for (int i = 0; i < digest.length; i++) {
            // The mask turns a signed byte such as -1 into 255 before formatting.
            int k = digest[i] & 0xFF;
            // Example: byte 10 gives "a", which is padded to "0a" and later uppercased to "0A", so
            // every byte adds exactly two digits.
            if (k < 16) {
                // prepend zero
                hexString.append('0');
            }
            hexString.append(Integer.toHexString(k));
            // groups of four
            if (i % 4 == 3 && i < digest.length - 1) {
                hexString.append("-");
            }
        }
        return hexString.toString().toUpperCase();
    }

    final void showDialog() {
        dialogOpen = true;
        String msg;
        if (SyntheticaAddons.isEvalCopy()) {
            msg = "<html>"
                    + "You are using an unregisterd evaluation copy of <b>SyntheticaAddons</b>."
                    + "<br>"
                    + "Please contact <b>sales@vendor.example</b>"
                    + " if you are interested in proper licensing"
                    + "<br>"
                    + "of <b>SyntheticaAddons</b>"
                    + " for your products."
                    + "</html>";
        } else {
            msg = "<html>"
                    + "It looks like you are using an invalid or outdated <b>SyntheticaAddons</b> license."
                    + "<br>"
                    + "Please post your License Registration Number"
                    + " to the <b>Support Center</b>"
                    + "<br>"
                    + " and request a valid license key.";
        }
        String title;
        if (SyntheticaAddons.isEvalCopy()) {
            title = "SyntheticaAddons - Unregistered Evaluation Copy";
        } else {
            title = "SyntheticaAddons License Warning";
        }
        // showMessageDialog is modal, so this call blocks until the dialog is closed; a null
        // active window makes JOptionPane use its default frame.
        JOptionPane.showMessageDialog(FocusManager.getCurrentManager().getActiveWindow(), msg, title, JOptionPane.WARNING_MESSAGE);
        dialogOpen = false;
    }

}
