/*
 * Exercises CommonFun.validateFTP with FTP beans built by one helper that sets name, server
 * address, account type and the two directories. Each assertion changes one field from a passing
 * configuration. The cases show that the home directory rule depends on the account type.
 */
package com.misara.srv.sysconfig.ftp.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.trafficcollectorservice.model.FTP;

import org.junit.jupiter.api.Test;

class CommonFunTest {
    private static FTP ftp(String name, String address, int accountType, String homeDir, String workDir) {
        FTP ftp = new FTP();
        ftp.setFtpName(name);
        ftp.setFtpServerAddress(address);
        ftp.setFtpAccountType(accountType);
        ftp.setFtpHomeDir(homeDir);
        ftp.setFtpWorkDir(workDir);
        return ftp;
    }

    @Test
    void nameAddressAndDirectoriesAreChecked() {
        // Baseline: a plain name, a four-part address and relative directories with slashes are
        // expected to pass.
        assertTrue(CommonFun.validateFTP(ftp("backup1", "10.1.2.3", 0, "home/data", "work/in")));
        // The space in the name alone should make validation fail.
        assertFalse(CommonFun.validateFTP(ftp("back up", "10.1.2.3", 0, "home", "work")));
        // A three-part address is expected to be rejected.
        assertFalse(CommonFun.validateFTP(ftp("backup1", "10.1.2", 0, "home", "work")));
        // Account type 1 skips the home directory check, yet a work directory containing ".."
        // still fails.
        assertFalse(CommonFun.validateFTP(ftp("backup1", "10.1.2.3", 1, "home", "../work")));
    }

    @Test
    void homeDirectoryIsCheckedOnlyForAccountTypeZero() {
        // With account type 0, the dot in "home.dir" is expected to fail the check.
        assertFalse(CommonFun.validateFTP(ftp("backup1", "10.1.2.3", 0, "home.dir", "work")));
        // The same home directory passes with account type 1, so it is checked only for type 0.
        assertTrue(CommonFun.validateFTP(ftp("backup1", "10.1.2.3", 1, "home.dir", "work")));
    }
}
