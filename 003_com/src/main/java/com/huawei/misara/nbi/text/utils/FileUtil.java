/*
 * Singleton with file helpers. It compresses one file into a new single-entry zip archive and
 * deletes the source, builds permission attributes for new files, and writes a count into the
 * first line of a text file. zipFile(String, File) creates the archive with
 * getDefaultFileAttribute on non-Windows hosts, writes one entry named after the source, and
 * streams the bytes with zipFile(OutputStream, File). isPosix is fixed when the instance is built
 * and chooses between POSIX permissions and an ACL entry.
 */
package com.huawei.misara.nbi.text.utils;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryFlag;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.nio.file.attribute.UserPrincipal;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * 功能描述:<br>文件操作 
 */
public final class FileUtil {
  private static final OssLog LOG = OssLogFactory.getLogger(FileUtil.class);
  /**
   * volatile so that the double-checked locking in getInstance publishes a fully built instance to
   * other threads.
   */
  private static volatile FileUtil ins = null;
  final boolean isPosix = FileSystems.getDefault()
      .supportedFileAttributeViews().contains("posix");

  private FileUtil() {
    //NA
  }

  public static FileUtil getInstance() {
    if (ins == null) {
      synchronized (FileUtil.class) {
        if (null == ins) {
          ins = new FileUtil();
        }
      }
    }
    return ins;
  }

  /**
   * Description: zipFile
   *
   * param [zipFile, file]
   * return void
   */
  public void zipFile(String zipFile, File file) {
    FileOutputStream fo = null;
    ZipOutputStream zo = null;
    try {
      File zFile = new File(zipFile);
      if (!isWindows()) {
        // Creating the file first gives it owner read-write, group read and no other access from
        // the start. If the file already exists, createFile throws, the IOException branch logs it
        // and nothing is written.
        Files.createFile(zFile.toPath(),
            getDefaultFileAttribute(zFile.toPath(), "rw-r-----"));
      }
      // Append mode keeps the file created just above instead of replacing it; on Windows the file
      // is first created here.
      fo = FileUtils.openOutputStream(zFile, true);
      zo = new ZipOutputStream(fo);
      ZipEntry ze = new ZipEntry(file.getName());
      ze.setTime(file.lastModified());
      zo.putNextEntry(ze);
      zipFile(zo, file);

      // The source is deleted only after its bytes were copied; an exception skips the delete and
      // leaves the original in place.
      if (!file.delete()) {
        LOG.warn("delete file fail, the file is : "
            + file.getCanonicalPath());
      }
    } catch (FileNotFoundException ex) {
      LOG.error("File not found exception!");
    } catch (IOException ex) {
      LOG.error("IOException!");
    } finally {
      try {
        if (zo != null) {
          zo.close();
        }
        if (fo != null) {
          fo.close();
        }
      } catch (IOException e) {
        LOG.error("zipFile failed");
      }
    }
  }

  public boolean isWindows() {
    boolean isWindows = true;
    String osName = System.getProperties().getProperty("os.name");
    if (osName.toLowerCase(Locale.ENGLISH).indexOf("windows") < 0) {
      isWindows = false;
    }
    return isWindows;
  }

  /**
   * Description: zipFile
   *
   * param [outputStream, file]
   * return void
   */
  public void zipFile(OutputStream outputStream, File file)
      throws IOException {
    // Writes raw bytes only, so the caller must have opened a zip entry first, as zipFile(String,
    // File) does.
    byte[] buff = new byte[1024];
    InputStream in = null;
    BufferedInputStream bin = null;
    try {
      in = new FileInputStream(file);
      bin = new BufferedInputStream(in);
      int len = 0;
      // Copies in 1024-byte chunks until read returns -1; read or open errors are logged and
      // rethrown.
      while (len >= 0) {
        len = bin.read(buff);
        if (-1 != len) {
          outputStream.write(buff, 0, len);
        }
      }
    } catch (FileNotFoundException ex) {
      LOG.error("zipFile failed, file = " + file);
      throw ex;
    } catch (IOException ex) {
      LOG.error("zipFile failed, file = " + file);
      throw ex;
    } finally {
      try {
        if (bin != null) {
          bin.close();
        }
        if (in != null) {
          in.close();
        }
      } catch (IOException e) {
        LOG.error("zipFile failed");
      }
    }
  }

  public FileAttribute<?> getDefaultFileAttribute(Path file, String mod) {
    FileAttribute<?> fa = null;
    if (isPosix) {
      Set<PosixFilePermission> perms =
          PosixFilePermissions.fromString(mod);
      FileAttribute<Set<PosixFilePermission>> attr =
          PosixFilePermissions.asFileAttribute(perms);
      fa = attr;
    } else {
      // Outside POSIX file systems, this branch grants read, write, ACL and attribute rights to
      // the account running the JVM.
      String userName = System.getProperty("user.name");
      UserPrincipal user = null;
      try {
        user = file.getFileSystem()
            .getUserPrincipalLookupService()
            .lookupPrincipalByName(userName);
      } catch (IOException e) {
        LOG.error("lookupPrincipal by user exception: {}", userName);
      }
      
      AclEntryPermission[] permList = {
          AclEntryPermission.READ_DATA, AclEntryPermission.READ_ATTRIBUTES,
          AclEntryPermission.READ_NAMED_ATTRS, AclEntryPermission.READ_ACL,
          AclEntryPermission.WRITE_DATA, AclEntryPermission.APPEND_DATA,
          AclEntryPermission.WRITE_ATTRIBUTES, AclEntryPermission.WRITE_NAMED_ATTRS,
          AclEntryPermission.WRITE_ACL, AclEntryPermission.SYNCHRONIZE};
      Set<AclEntryPermission> perms =
          EnumSet.noneOf(AclEntryPermission.class);
      for (AclEntryPermission perm : permList) {
        perms.add(perm);
      }
      AclEntry entry = AclEntry.newBuilder()
          .setType(AclEntryType.ALLOW)
          .setPrincipal(user)
          .setPermissions(perms)
          .setFlags(AclEntryFlag.FILE_INHERIT,
              AclEntryFlag.DIRECTORY_INHERIT)
          .build();
      
      FileAttribute<List<AclEntry>> aclattrs = null;
      aclattrs = new MyFileAttribute(entry);
      fa = aclattrs;
    }
    return fa;
  }

  /**
   * Description:write file row number
   *
   * param [filePath, lineCount]
   * return void
   */
  public void writeFileRowNumber(String filePath, long lineCount) {
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(filePath, "rw");
      // readLine returns null on an empty file, which is then left untouched.
      String str = raf.readLine();
      if (str == null) {
        return;
      }
      int index = str.lastIndexOf(',');
      // readLine maps each byte to one char, so string indexes equal file offsets. The number
      // overwrites bytes just after the last comma of the first line, and a line with no comma
      // gets it at the start of the file. For example, rows,"000" with count 5 becomes rows,5000
      // followed by a space.
      raf.seek(index + 1);
      raf.writeBytes(Long.toString(lineCount));
      index = str.lastIndexOf('\"');
      // The last double quote of the original line is replaced by a space. A line with no quote
      // makes seek(-1) throw, which is logged as an IOException after the number was already
      // written.
      raf.seek(index);
      raf.writeBytes(" ");
    } catch (FileNotFoundException e) {
      LOG.error("file not found:");
    } catch (IOException e) {
      LOG.error("io exception:");
    } finally {
      try {
        if (raf != null) {
          raf.close();
        }
      } catch (IOException e) {
        LOG.error("Close stream failed!");
      }
    }
  }

  /**
   * The name acl:acl targets the acl attribute of the ACL view, which is the form Files.createFile
   * accepts; value returns a new one-element list on each call.
   */
  static class MyFileAttribute implements FileAttribute<List<AclEntry>> {
    private AclEntry entry;

    @Override
    public String name() {
      return "acl:acl";
    }

    @Override
    public List<AclEntry> value() {
      ArrayList<AclEntry> list = new ArrayList<>();
      list.add(this.entry);
      return list;
    }

    public MyFileAttribute(AclEntry entry) {
      this.entry = entry;
    }
  }
}
