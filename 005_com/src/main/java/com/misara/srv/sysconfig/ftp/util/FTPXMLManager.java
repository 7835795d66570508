/*
 * Keeps FTP account entries in one XML configuration file under the application root. Each method
 * reads the whole file into a DOM, changes it in memory and writes the whole document back. Each
 * account is a hostInfo element keyed by its name attribute, which holds the server name. Its
 * param children carry a name attribute that says which FTP field their text holds, and hostInfo
 * elements sit under hostInfos elements. The update and delete methods parse the file, find, build
 * or remove the matching hostInfo, then call xmlTransformerMethod to overwrite the file, returning
 * SUCCESS (0) or FAILURE (1). getFtpConfig and getFtpServerAddress only read the file.
 */
package com.misara.srv.sysconfig.ftp.util;

import com.huawei.bsp.as.util.IOUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.FTP;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;
import com.huawei.cloudsop.trafficcollectorservice.model.HostInfo;
import com.misara.cbb.common.util.xml.DocumentBuilderFactories;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <p>
 * a single class to handle xml file add, update and delete operation
 * </p>
 */
public final class FTPXMLManager {
    private static final OssLog LOGGER = OssLogFactory.getLogger(FTPXMLManager.class);
    /**
     * String for hostInfo
     */
    private static final String XML_TAG_HOSTINFO = "hostInfo";
    /**
     * String for hostInfos
     */
    private static final String XML_TAG_HOSTINFOS = "hostInfos";
    /**
     * String for hostInfos attr[accType]
     */
    private static final String XML_TAG_ACCTYPE = "accType";
    /**
     * String for hostInfos attr[name]
     */
    private static final String XML_NAME_TAG = "name";
    /**
     * String for hostInfo childs tag[param]
     */
    private static final String XML_PARAM_TAG = "param";
    /**
     * String for param attribute[ftpName]
     */
    private static final String XML_FTP_NAME_TAG = "ftpName";
    /**
     * String for param attribute[servername]
     */
    private static final String XML_SERVER_NAME_TAG = "servername";
    /**
     * String for param attribute[ftpAccountType]
     */
    private static final String XML_FTP_ACC_TYPE_TAG = "ftpAccountType";
    /**
     * String for param attribute[ftpEncP]
     */
    private static final String XML_FTP_PW_TAG = "ftpEncP";
    /**
     * String for param attribute[ftpWorkDir]
     */
    private static final String XML_FTP_WORKDIR_TAG = "ftpWorkDir";
    /**
     * String for param attribute[ftpHomeDir]
     */
    private static final String XML_FTP_HOMEDIR_TAG = "ftpHomeDir";
    /**
     * String for param attribute[isOSUser]
     */
    private static final String XML_IS_OSUSER_TAG = "isOSUser";
    /**
     * String for param attribute[ftpPort]
     */
    private static final String XML_FTP_PORT_TAG = "ftpPort";
    /**
     * String for param attribute[sftpPort]
     */
    private static final String XML_SFTP_PORT_TAG = "sftpPort";
    /**
     * String for param attribute[ftpServerAddress]
     */
    private static final String XML_FTP_SERVER_ADDRESS_TAG = "ftpServerAddress";
    /**
     * String for param attribute[natIP]
     */
    private static final String XML_FTP_NATIP_TAG = "natIP";

    /**
     * failure return code
     */
    private static final int FAILURE = 1;
    /**
     * success return code
     */
    private static final int SUCCESS = 0;
    /**
     * log message for a missing xml file
     */
    private static final String XML_NOT_EXIST_MSG = "Xml File Does Not Present:{}";
    /**
     * instance of FTPXMLManager
     */
    private static FTPXMLManager instance;
    /**
     * file path
     */
    private static final String XFTP_FILEPATH = DefaultEnvUtil.getAppRoot() + File.separatorChar
            + "module" + File.separatorChar
            + "srv_sysconfig" + File.separatorChar + "com.misara.srv.sysconfig" + File.separatorChar
            + "config" + File.separatorChar + "ftpconfig.xml";

    /**
     * Private so the only instance is the one getInstance hands out; the class keeps no
     * per-instance fields, so that instance carries no state of its own.
     */
    private FTPXMLManager() {

    }

    /**
     * <p>
     * returns the lazily created singleton instance of FTPXMLManager
     * </p>
     *
     * @return instance
     */
    public static synchronized FTPXMLManager getInstance() {
        // The check runs inside a synchronized method, so concurrent first callers cannot create
        // two instances.
        if (null == instance) {
            // instance will be created at request time
            instance = new FTPXMLManager();
        }
        return instance;
    }

    /**
     * <p>
     * to edit xml file with provided data
     * </p>
     *
     * @param ftpobj
     * @param originalFTP
     * @return int
     */
    public int updateIntoXml(final FTP ftpobj, final FTP originalFTP) {
        // Every early return and every caught exception reports this initial FAILURE.
        int status = FAILURE;

        // isOSUser is always taken from the original data
        ftpobj.setIsOSUser(originalFTP.getIsOSUser());

        // Password and confirmation are handled as a pair. If both are null, the stored password
        // is kept and copied into both fields. If exactly one is null, the call is rejected with
        // FAILURE before the file is touched. If both are given, they are used as given.
        if (null == ftpobj.getFtpEncP() && null == ftpobj.getConfirmftpEncP()) {
            ftpobj.setFtpEncP(originalFTP.getFtpEncP());
            ftpobj.setConfirmftpEncP(originalFTP.getFtpEncP());
        } else if (null == ftpobj.getFtpEncP() && null != ftpobj.getConfirmftpEncP()) {
            LOGGER.error("Validation of Input data Failed !!!");
            return status;
        } else if (null == ftpobj.getConfirmftpEncP() && null != ftpobj.getFtpEncP()) {
            LOGGER.error("Validation of Input data Failed !!!");
            return status;
        }

        // A missing server name falls back to the original one, because handleUpdateFtpAccount
        // finds the hostInfo to change by this name.
        if (null == ftpobj.getServername()) {
            ftpobj.setServername(originalFTP.getServername());
        }

        try {
            // XFTP_FILEPATH is a static final built once at class initialization from the
            // application root, so every call uses the same file.
            File ftpXmlFile = new File(XFTP_FILEPATH);

            // Check for File Exists or Not
            if (!ftpXmlFile.exists()) {
                LOGGER.error(XML_NOT_EXIST_MSG, XFTP_FILEPATH);
                return status;
            }

            // Initialize XML Builders
            DocumentBuilderFactory docFactory = DocumentBuilderFactories
                    .newSecurityInstance();
            // Set before newDocumentBuilder, because the factory settings only apply to builders
            // created after them.
            docFactory.setValidating(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // The file is parsed into memory, and changes apply to this copy until
            // xmlTransformerMethod writes it back.
            Document document = docBuilder.parse(ftpXmlFile);
            // At most the first hostInfo whose name matches is changed. If none matches, the
            // document is left as parsed but is still written back, and the write decides the
            // result.
            handleUpdateFtpAccount(document, ftpobj);
            // The status comes from the write, so a failed write reports FAILURE here.
            status = xmlTransformerMethod(XFTP_FILEPATH, document);
        } catch (FileNotFoundException e) {
            LOGGER.error("FileNotFoundException while adding to XML");
        } catch (TransformerException e) {
            LOGGER.error("TransformerException while adding to XML ");
        } catch (SAXException e) {
            LOGGER.error("SAXException while adding to XML ");
        } catch (IOException e) {
            LOGGER.error("IOException while adding to XML ");
        } catch (ParserConfigurationException e) {
            LOGGER.error("ParserConfigurationException while adding to XML ");
        }

        return status;
    }

    /**
     * <p>
     * to edit xml file with provided data
     * </p>
     *
     * @param ftpObj
     * @return int
     */
    public int updateInXml(final FTP ftpObj) {
        int status = FAILURE;

        // validateFTP is called on the object with itself as the argument; a false result ends the
        // call with FAILURE before the file is read.
        if (!ftpObj.validateFTP(ftpObj)) {
            LOGGER.error("Validation of FTP failed");
            return status;
        }
        try {
            LOGGER.warn("Xml File Path: {}", XFTP_FILEPATH);
            File ftpXmlFile = new File(XFTP_FILEPATH);

            // Check for File Exists or Not
            if (!ftpXmlFile.exists()) {
                LOGGER.error("Xml File Does Not Present: {}", XFTP_FILEPATH);
                return status;
            }

            // Initialize XML Builders
            DocumentBuilderFactory docFactory = DocumentBuilderFactories
                    .newSecurityInstance();
            docFactory.setValidating(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document document = docBuilder.parse(ftpXmlFile);

            // Whether a hostInfo named after the server exists decides between editing that entry
            // in place and appending a new one.
            boolean bAccExists = checkFtpAccountExits(document, ftpObj);

            if (bAccExists) {
                // Update Account Data
                 status = handleUpdateFtpAccount(document, ftpObj);
                LOGGER.warn("Updated FTP account********** {} ", status);

            } else {
                // Add FTP Account
                 status = handleAddFtpAccount(document, ftpObj);
                LOGGER.warn("Added FTP account**********{}",status);
            }
            // The add or update status logged above is replaced here by the outcome of writing the
            // whole document back.
            status = xmlTransformerMethod(XFTP_FILEPATH, document);
        } catch (FileNotFoundException e) {
            LOGGER.error("FileNotFoundException while adding to XML");
        } catch (TransformerException e) {
            LOGGER.error("TransformerException while adding to XML ");
        } catch (SAXException e) {
            LOGGER.error("SAXException while adding to XML ");
        } catch (IOException e) {
            LOGGER.error("IOException while adding to XML ");
        } catch (ParserConfigurationException e) {
            LOGGER.error("ParserConfigurationException while adding to XML ");
        }

        return status;

    }

    /**
     * <p>
     * populate hostInfo tag with data
     * </p>
     *
     * @param document
     * @param ftpObj
     * @return Element
     */
    private static Element populateFtpHostInfo(final Document document, final FTP ftpObj) {
        // Root Elements
        Element elemHostInfo = document.createElement(XML_TAG_HOSTINFO);
        // The server name and account type are stored as attributes of the hostInfo, and the same
        // two values are repeated as the servername and ftpAccountType params built at the end.
        elemHostInfo.setAttribute(XML_NAME_TAG, ftpObj.getServername());
        elemHostInfo.setAttribute(XML_TAG_ACCTYPE, Integer.toString(ftpObj.getFtpAccountType()));

        // param child elements
        Element ftpnamepara = document.createElement(XML_PARAM_TAG);
        // setTextContent two lines below replaces all children of the element, so this text node
        // with the param's own name does not survive. The element ends up with name attribute
        // ftpName and text equal to the account's FTP name. Each param below follows the same
        // pattern.
        ftpnamepara.appendChild(document.createTextNode(XML_FTP_NAME_TAG));
        ftpnamepara.setAttribute(XML_NAME_TAG, XML_FTP_NAME_TAG);
        ftpnamepara.setTextContent(ftpObj.getFtpName());
        elemHostInfo.appendChild(ftpnamepara);

        Element ftpServerAddress = document.createElement(XML_PARAM_TAG);
        ftpServerAddress.appendChild(document.createTextNode(XML_FTP_SERVER_ADDRESS_TAG));
        ftpServerAddress.setAttribute(XML_NAME_TAG, XML_FTP_SERVER_ADDRESS_TAG);
        ftpServerAddress.setTextContent(ftpObj.getFtpServerAddress());
        elemHostInfo.appendChild(ftpServerAddress);

        Element natIP = document.createElement(XML_PARAM_TAG);
        natIP.appendChild(document.createTextNode(XML_FTP_NATIP_TAG));
        natIP.setAttribute(XML_NAME_TAG, XML_FTP_NATIP_TAG);
        natIP.setTextContent(ftpObj.getNatIP());
        elemHostInfo.appendChild(natIP);

        Element ftpPass = document.createElement(XML_PARAM_TAG);
        ftpPass.appendChild(document.createTextNode(XML_FTP_PW_TAG));
        ftpPass.setAttribute(XML_NAME_TAG, XML_FTP_PW_TAG);
        // Only ftpEncP is stored; the confirmation value has no param of its own, and getFtpConfig
        // fills both from this one.
        ftpPass.setTextContent(ftpObj.getFtpEncP());
        elemHostInfo.appendChild(ftpPass);

        Element ftpHomeDir = document.createElement(XML_PARAM_TAG);
        ftpHomeDir.appendChild(document.createTextNode(XML_FTP_HOMEDIR_TAG));
        ftpHomeDir.setAttribute(XML_NAME_TAG, XML_FTP_HOMEDIR_TAG);
        ftpHomeDir.setTextContent(ftpObj.getFtpHomeDir());
        elemHostInfo.appendChild(ftpHomeDir);

        Element ftpWrkDir = document.createElement(XML_PARAM_TAG);
        ftpWrkDir.appendChild(document.createTextNode(XML_FTP_WORKDIR_TAG));
        ftpWrkDir.setAttribute(XML_NAME_TAG, XML_FTP_WORKDIR_TAG);
        ftpWrkDir.setTextContent(ftpObj.getFtpWorkDir());
        elemHostInfo.appendChild(ftpWrkDir);

        Element ftOsUser = document.createElement(XML_PARAM_TAG);
        ftOsUser.appendChild(document.createTextNode(XML_IS_OSUSER_TAG));
        ftOsUser.setAttribute(XML_NAME_TAG, XML_IS_OSUSER_TAG);
        ftOsUser.setTextContent(ftpObj.getIsOSUser());
        elemHostInfo.appendChild(ftOsUser);

        Element ftpSftppara = document.createElement(XML_PARAM_TAG);
        ftpSftppara.appendChild(document.createTextNode(XML_SFTP_PORT_TAG));
        ftpSftppara.setAttribute(XML_NAME_TAG, XML_SFTP_PORT_TAG);
        // Ports and the account type are ints written as decimal text; getFtpConfig reads them
        // back with Integer.parseInt.
        ftpSftppara.setTextContent(Integer.toString(ftpObj.getSftpPort()));
        elemHostInfo.appendChild(ftpSftppara);

        Element ftpFtppara = document.createElement(XML_PARAM_TAG);
        ftpFtppara.appendChild(document.createTextNode(XML_FTP_PORT_TAG));
        ftpFtppara.setAttribute(XML_NAME_TAG, XML_FTP_PORT_TAG);
        ftpFtppara.setTextContent(Integer.toString(ftpObj.getFtpPort()));
        elemHostInfo.appendChild(ftpFtppara);

        Element servername = document.createElement(XML_PARAM_TAG);
        servername.appendChild(document.createTextNode(XML_SERVER_NAME_TAG));
        servername.setAttribute(XML_NAME_TAG, XML_SERVER_NAME_TAG);
        servername.setTextContent(ftpObj.getServername());
        elemHostInfo.appendChild(servername);

        Element ftpacctype = document.createElement(XML_PARAM_TAG);
        ftpacctype.appendChild(document.createTextNode(XML_FTP_ACC_TYPE_TAG));
        ftpacctype.setAttribute(XML_NAME_TAG, XML_FTP_ACC_TYPE_TAG);
        ftpacctype.setTextContent(Integer.toString(ftpObj.getFtpAccountType()));
        elemHostInfo.appendChild(ftpacctype);

        // The element is returned unattached; handleAddFtpAccount decides where it goes in the
        // tree.
        return elemHostInfo;

    }

    /**
     * <p>
     * it will handle the add ftp account request
     * </p>
     *
     * @param document
     * @param ftpObj
     * @return int
     */
    private int handleAddFtpAccount(final Document document, final FTP ftpObj) {
        LOGGER.warn("handleAddFtpAccount()");
        int status = SUCCESS;

        // New entries always go under the first hostInfos element in document order. A file
        // without one gets FAILURE and no change.
        NodeList hostNodeList = document.getElementsByTagName(XML_TAG_HOSTINFOS);
        if (0 == hostNodeList.getLength()) {
            LOGGER.error("HOSTINFOS Tag not Found !!!");
            return FAILURE;
        }
        Node hostInfosNode = hostNodeList.item(0);
        Element elemHostInfo = populateFtpHostInfo(document, ftpObj);
        hostInfosNode.appendChild(elemHostInfo);

        return status;
    }

    /**
     * <p>
     * it will handle the update ftp account request
     * </p>
     *
     * @param document
     * @param ftpObj
     * @return int
     */
    private int handleUpdateFtpAccount(final Document document, final FTP ftpObj) {
        // getElementsByTagName searches the whole document, so hostInfo elements under any
        // hostInfos parent are candidates, tried in document order.
        NodeList hostNodeList = document.getElementsByTagName(XML_TAG_HOSTINFO);
        int ihostInfoCnt = hostNodeList.getLength();

        for (int cnt = 0; cnt < ihostInfoCnt; cnt++) {
            Node hostInfo = hostNodeList.item(cnt);
            String strNodeVal;
            if (Node.ELEMENT_NODE == hostInfo.getNodeType()) {
                NamedNodeMap hostAttributes = hostInfo.getAttributes();

                if (null != hostAttributes) {
                    Node nodeHolder = hostAttributes.getNamedItem(XML_NAME_TAG);
                    // getNamedItem returns null when a hostInfo has no name attribute, and this
                    // call then throws NullPointerException, which none of the callers' catch
                    // clauses cover.
                    strNodeVal = nodeHolder.getNodeValue();

                    // A null server name never matches, because equals(null) is false, so nothing
                    // is updated in that case.
                    if (strNodeVal.equals(ftpObj.getServername())) {

                        // Update Account Name 
                        Node nodeHolderAccName = hostAttributes
                                .getNamedItem(XML_NAME_TAG);
                        nodeHolderAccName.setTextContent(ftpObj.getServername());

                        NodeList childNodes = hostInfo.getChildNodes();

                        // server found, update its params
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            Node childNode = childNodes.item(j);
                            // Whitespace text nodes between params are skipped; only element
                            // children carry a name attribute to compare.
                            if (Node.ELEMENT_NODE == childNode.getNodeType()) {

                                NamedNodeMap nodeAttr = childNode.getAttributes();
                                Node nameNode = nodeAttr.getNamedItem(XML_NAME_TAG);
                                String nameNodestring = nameNode.getTextContent();

                                // Each known param name maps to one FTP getter. A param with any
                                // other name is left untouched, and a field whose param is absent
                                // from the file is not added.
                                if (nameNodestring.equals(XML_FTP_NAME_TAG)) {
                                    childNode.setTextContent(ftpObj.getFtpName());

                                } else if (nameNodestring.equals(XML_FTP_SERVER_ADDRESS_TAG)) {
                                    childNode.setTextContent(ftpObj.getFtpServerAddress());

                                } else if (nameNodestring.equals(XML_FTP_NATIP_TAG)) {
                                    childNode.setTextContent(ftpObj.getNatIP());

                                } else if (nameNodestring.equals(XML_FTP_PW_TAG)) {
                                    childNode.setTextContent(ftpObj.getFtpEncP());

                                } else if (nameNodestring.equals(XML_FTP_HOMEDIR_TAG)) {
                                    childNode.setTextContent(ftpObj.getFtpHomeDir());

                                } else if (nameNodestring.equals(XML_FTP_WORKDIR_TAG)) {
                                    childNode.setTextContent(ftpObj.getFtpWorkDir());

                                } else if (nameNodestring.equals(XML_IS_OSUSER_TAG)) {
                                    childNode.setTextContent(ftpObj.getIsOSUser());

                                } else if (nameNodestring.equals(XML_SFTP_PORT_TAG)) {
                                    childNode.setTextContent(Integer.toString(ftpObj.getSftpPort()));

                                } else if (nameNodestring.equals(XML_FTP_PORT_TAG)) {
                                    childNode.setTextContent(Integer.toString(ftpObj.getFtpPort()));

                                } else if (nameNodestring.equals(XML_SERVER_NAME_TAG)) {
                                    childNode.setTextContent(ftpObj.getServername());

                                } else if (nameNodestring.equals(XML_FTP_ACC_TYPE_TAG)) {
                                    childNode
                                    .setTextContent(Integer.toString(ftpObj.getFtpAccountType()));
                                }
                            }
                        }
                        // Account Updated Return Back

                        return SUCCESS;
                    }
                }
            }
        }

        // SUCCESS is returned whether or not a hostInfo matched, so this method never reports
        // failure.
        return SUCCESS;

    }

    /**
     * <p>
     * checks whether a hostInfo with the ftp server name exists
     * </p>
     *
     * @param document
     * @param ftpObj
     * @return boolean
     */
    private boolean checkFtpAccountExits(final Document document, final FTP ftpObj) {
        // Uses the same match as handleUpdateFtpAccount: the first hostInfo anywhere in the
        // document whose name attribute equals the server name.
        boolean bAccExits = false;
        NodeList hostNodeList = document.getElementsByTagName(XML_TAG_HOSTINFO);
        int ihostInfoCnt = hostNodeList.getLength();

        for (int cnt = 0; cnt < ihostInfoCnt; cnt++) {

            String strNodeVal;
            Node hostInfo = hostNodeList.item(cnt);

            if (Node.ELEMENT_NODE == hostInfo.getNodeType()) {
                NamedNodeMap hostAttributes = hostInfo.getAttributes();

                if (null != hostAttributes) {
                    Node nodeHolder = hostAttributes.getNamedItem(XML_NAME_TAG);
                    strNodeVal = nodeHolder.getNodeValue();

                    if (strNodeVal.equals(ftpObj.getServername())) {
                        bAccExits = true;
                        return bAccExits;
                    }
                }
            }
        }
        return bAccExits;
    }

    /**
     * <p>
     * xml transformation operation
     * </p>
     *
     * @param fileName
     * @param doc
     * @return int
     * @throws TransformerConfigurationException
     * @throws TransformerFactoryConfigurationError
     * @throws FileNotFoundException
     * @throws TransformerException
     */
    private int xmlTransformerMethod(final String fileName, final Document doc)
            throws TransformerConfigurationException,
            TransformerFactoryConfigurationError, FileNotFoundException,
            TransformerException {
        int retstat = FAILURE;
        TransformerFactory transformerFactory = TransformerFactory
                .newInstance();
        // Secure processing and the two external-access attributes are set on the factory before
        // newTransformer, so the transformer is built with them in place.
        transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        Transformer transformer = transformerFactory.newTransformer();

        // Output is indented. delteFromXml removes the whitespace text node before a deleted
        // hostInfo so that it is not written back on its own.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        DOMSource source = new DOMSource(doc);
        OutputStream fos = null;
        try {
            // Files.newOutputStream with no options creates or truncates the file, so the whole
            // document replaces the old contents. An IOException here leaves retstat at FAILURE,
            // while a TransformerException from transform propagates to the caller.
            fos = Files.newOutputStream(Paths.get(fileName));
            StreamResult result = new StreamResult(fos);
            transformer.transform(source, result);
            retstat = SUCCESS;
        } catch (IOException e) {
            LOGGER.error("TransformerException while Modifying XML file");
        } finally {
            // Runs on every path, including when transform throws.
            IOUtil.closeIgnoringException(fos);
        }
        return retstat;
    }

    /**
     * reads the ftp accounts of the given account type; type 2 accepts every type.
     *
     * @param accType
     * @return FTPConfig
     */
    public static FTPConfig getFtpConfig(final int accType) {
        // Reset to true for each account element, and set false when that account's stored type
        // fails the accType filter.
        boolean bAccType = true;
        FTPConfig oFtpDetails = new FTPConfig();
        List<HostInfo> hostInfoLst = new ArrayList<>();

        // The list is attached before it is filled, so accounts added below appear in the returned
        // FTPConfig. A parse or IO error returns this config with whatever was added so far,
        // possibly nothing.
        oFtpDetails.setHostInfoLst(hostInfoLst);

        // Check for File is Present or not
        try {
            File ftpXmlFile = new File(XFTP_FILEPATH);

            // Presence of Xml File Check
            if (!ftpXmlFile.exists()) {
                LOGGER.error("Xml File Does Not Present: {}", XFTP_FILEPATH);
                // A missing file returns null rather than an empty FTPConfig, so callers must
                // handle both shapes.
                return null;
            }
            LOGGER.info("Xml File Is Present: {}", XFTP_FILEPATH);

            // This list is replaced at the start of each hostInfos element, so each HostInfo gets
            // its own list holding only that element's entries.
            List<FTP> ftpdetails = new ArrayList<>();
            DocumentBuilderFactory docFactory = DocumentBuilderFactories
                    .newSecurityInstance();
            docFactory.setValidating(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document document = docBuilder.parse(ftpXmlFile);

            NodeList hostLists = document.getElementsByTagName(XML_TAG_HOSTINFOS);

            // Walks each hostInfos element; each child element is read as one account, and one
            // HostInfo is built per hostInfos element.
            for (int temp = 0; temp < hostLists.getLength(); temp++) {
                Node nNode = hostLists.item(temp);

                // getElementsByTagName only returns elements, so this cast always holds.
                Element hostInfo = (Element) nNode;
                NodeList childNodes = hostInfo.getChildNodes();
                HostInfo oHostInfo = new HostInfo();
                ftpdetails = new ArrayList<>();

                for (int j = 0; j < childNodes.getLength(); j++) {
                    // A fresh FTP is created for every child node but is only filled and kept when
                    // the child is an element.
                    FTP oFTP = new FTP();
                    Node childNode = childNodes.item(j);

                    if (Node.ELEMENT_NODE == childNode.getNodeType()) {
                        bAccType = true;
                        Element elem = (Element) childNode;
                        // Finds param elements at any depth under the account element, in document
                        // order.
                        NodeList paramLists = elem.getElementsByTagName(XML_PARAM_TAG);

                        for (int k = 0; k < paramLists.getLength(); k++) {
                            Node param = paramLists.item(k);
                            NamedNodeMap paramAttr = param.getAttributes();
                            Node paraNode = paramAttr.getNamedItem(XML_NAME_TAG);
                            // Every param must have a name attribute; its value picks the FTP
                            // field that receives the text, and unknown names are ignored.
                            String nameParastring = paraNode.getTextContent();

                            if (nameParastring.equals(XML_FTP_NAME_TAG)) {
                                oFTP.setFtpName(param.getTextContent());

                            } else if (nameParastring.equals(XML_FTP_SERVER_ADDRESS_TAG)) {
                                oFTP.setFtpServerAddress(param.getTextContent());

                            } else if (nameParastring.equals(XML_FTP_NATIP_TAG)) {
                                oFTP.setNatIP(param.getTextContent());

                            } else if (nameParastring.equals(XML_FTP_HOMEDIR_TAG)) {
                                oFTP.setFtpHomeDir(param.getTextContent());

                            } else if (nameParastring.equals(XML_FTP_WORKDIR_TAG)) {
                                oFTP.setFtpWorkDir(param.getTextContent());

                            } else if (nameParastring.equals(XML_IS_OSUSER_TAG)) {
                                oFTP.setIsOSUser(param.getTextContent());

                            } else if (nameParastring.equals(XML_SFTP_PORT_TAG)) {
                                // Integer.parseInt throws NumberFormatException on non-numeric
                                // text; that exception is not among those caught below, so it
                                // leaves this method.
                                oFTP.setSftpPort(Integer.parseInt(param.getTextContent()));

                            } else if (nameParastring.equals(XML_FTP_PORT_TAG)) {
                                oFTP.setFtpPort(Integer.parseInt(param.getTextContent()));

                            } else if (nameParastring.equals(XML_SERVER_NAME_TAG)) {
                                oFTP.setServername(param.getTextContent());

                            } else if (nameParastring.equals(XML_FTP_ACC_TYPE_TAG)) {
                                // accType 2 accepts every stored type; otherwise the stored number
                                // must equal accType. For example, with accType 1 a stored 0 sets
                                // bAccType false and breaks the param loop, so later params are
                                // not read and the account is dropped. With accType 2 the same
                                // entry is kept with type 0.
                                int acctypeFile = Integer.parseInt(param.getTextContent());
                                if (2 == accType || acctypeFile == accType) {
                                    oFTP.setFtpAccountType(Integer.parseInt(param
                                            .getTextContent()));

                                } else {
                                    // Account Type Does not Match With <i>accType</i>. Skip
                                    bAccType = false;
                                    break; /* breaking from for loop */
                                }
                            } else if (nameParastring.equals(XML_FTP_PW_TAG)) {
                                oFTP.setFtpEncP(param.getTextContent());
                                oFTP.setConfirmftpEncP(param.getTextContent());
                            }
                        }
                        // An account with no ftpAccountType param is still added, because bAccType
                        // stays true and its type is simply never set here.
                        if (bAccType) {
                            ftpdetails.add(oFTP);
                        }
                    }
                }

                // Only hostInfos elements with at least one kept account become a HostInfo, and it
                // is named after the server name of the first kept account.
                if (!ftpdetails.isEmpty() && ftpdetails.size() > 0) {
                    oHostInfo.setHostName(ftpdetails.get(0).getServername());
                    oHostInfo.setFtpdetails(ftpdetails);
                    hostInfoLst.add(oHostInfo);
                }
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("FileNotFoundException while adding to XML");
        } catch (SAXException e) {
            LOGGER.error("SAXException while adding to XML ");
        } catch (IOException e) {
            LOGGER.error("IOException while adding to XML ");
        } catch (ParserConfigurationException e) {
            LOGGER.error("ParserConfigurationException while adding to XML ");
        }
        return oFtpDetails;
    }

    /**
     * delteFromXml.
     *
     * @param ftpObj com.huawei.cloudsop.trafficcollectorservice.model.FTP
     * @return SUCCESS 0 or ERROR 1
     */
    public int delteFromXml(final FTP ftpObj) {
        // Starts as SUCCESS, so when no hostInfo matches, nothing is written and SUCCESS is
        // returned.
        int status = SUCCESS;
        try {
            boolean bAccFound = false;

            DocumentBuilderFactory docFactory = DocumentBuilderFactories
                    .newSecurityInstance();
            // Ignoring element-content whitespace only takes effect in a validating parser, which
            // the next line turns on.
            docFactory.setIgnoringElementContentWhitespace(true);
            docFactory.setValidating(true);

            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document document = docBuilder.parse(new File(XFTP_FILEPATH));
            // normalize merges adjacent text nodes, so the whitespace before a hostInfo is at most
            // one text node for the sibling check below.
            document.getDocumentElement().normalize();

            NodeList hostNodeList = document.getElementsByTagName(XML_TAG_HOSTINFOS);
            int ihostInfoCnt = hostNodeList.getLength();

            for (int cnt = 0; cnt < ihostInfoCnt; cnt++) {
                String strNodeVal;
                Node hostInfo = null;
                Node parentNode = hostNodeList.item(cnt);

                NodeList hostInfoList = parentNode.getChildNodes();

                // Only direct children of each hostInfos are scanned, and only elements with
                // attributes are compared by name.
                for (int nodecnt = 0; nodecnt < hostInfoList.getLength(); nodecnt++) {
                    hostInfo = hostInfoList.item(nodecnt);
                    if (Node.ELEMENT_NODE == hostInfo.getNodeType()) {
                        NamedNodeMap hostAttributes = hostInfo.getAttributes();

                        if (null != hostAttributes) {
                            Node nodeHolderAccType = hostAttributes
                                    .getNamedItem(XML_TAG_ACCTYPE);
                            // getNamedItem returns null for a missing attribute, so each hostInfo
                            // scanned here needs both accType and name. accType is read only for
                            // the log line, and matching uses name alone.
                            String strNodeValAccType = nodeHolderAccType.getNodeValue();

                            Node nodeHolderAccName = hostAttributes
                                    .getNamedItem(XML_NAME_TAG);
                            strNodeVal = nodeHolderAccName.getNodeValue();
                            String strNodeValAccName = nodeHolderAccName.getNodeValue();
                            LOGGER.info("Request Received to Delete Account/Type{}/{}",
                                    strNodeValAccName, strNodeValAccType);

                            if (strNodeVal.equals(ftpObj.getServername())) {
                                // Account is found
                                bAccFound = true;
                                // The break leaves hostInfo pointing at the match. Without a
                                // match, hostInfo ends as the last child scanned, which is why the
                                // removal below is guarded by bAccFound.
                                break;
                            }
                        }
                    }
                }
                // hostInfo is the Node targetChildNode which needs to be removed
                if (bAccFound && null != hostInfo) {
                    // In an indented file, the text node of newline and spaces just before the
                    // matching hostInfo is removed with it. A previous sibling that is an element,
                    // or text with visible characters, stays.
                    Node prevNode = hostInfo.getPreviousSibling();
                    // Node could be TEXT node or ELEMENT node. Only TEXT node needs to be removed.
                    if (null != prevNode && prevNode.getNodeType() == Node.TEXT_NODE) {
                        if (prevNode.getNodeValue().trim().length() == 0) {
                            parentNode.removeChild(prevNode);
                        }
                    }
                    parentNode.removeChild(hostInfo);
                    // Only the first matching hostInfo in the document is removed; the outer loop
                    // stops here.
                    break;
                }
            }
            if (bAccFound) {
                // The file is rewritten only when something was removed, and the write result
                // becomes the return value.
                status = xmlTransformerMethod(XFTP_FILEPATH, document);
            }
        } catch (SAXException e) {
            LOGGER.error("SAXException while deleting from XML");
        } catch (IOException e) {
            LOGGER.error("IOException while deleting from XML");
        } catch (TransformerConfigurationException e) {
            LOGGER.error("TransformerConfigurationException while Deleting to XML");
        } catch (TransformerFactoryConfigurationError e) {
            LOGGER.error("TransformerFactoryConfigurationError while Deleting to XML");
        } catch (TransformerException e) {
            LOGGER.error("TransformerException while Deleting to XML");
        } catch (ParserConfigurationException e) {
            LOGGER.error("ParserConfigurationException while Deleting to XML");
        }
        LOGGER.info("Exit delteFromXml status:{}", status);
        return status;
    }

    /**
     * Returns the first non-empty ftpServerAddress param text in the file, trimmed, or an empty
     * string when the file is missing, cannot be parsed or has no such param.
     */
    public String getFtpServerAddress() {
        String strFtpServerAddress = "";
        File ftpXmlFile = new File(XFTP_FILEPATH);
        // Presence of Xml File Check
        if (!ftpXmlFile.exists()) {
            LOGGER.error(XML_NOT_EXIST_MSG, XFTP_FILEPATH);
        } else {
            try {
                // Initialize XML Builders
                DocumentBuilderFactory oDocFactory = DocumentBuilderFactories.newSecurityInstance();
                oDocFactory.setValidating(true);
                DocumentBuilder oDocBuilder = oDocFactory.newDocumentBuilder();
                Document oDocument = oDocBuilder.parse(ftpXmlFile);
                // Searches the param elements of all accounts in document order, so with several
                // accounts the first one that has an address wins.
                NodeList oParamNodeList = oDocument.getElementsByTagName(XML_PARAM_TAG);
                int iParamInfoCnt = oParamNodeList.getLength();
                for (int iCnt = 0; iCnt < iParamInfoCnt; iCnt++) {
                    Node oParamInfo = oParamNodeList.item(iCnt);
                    if (Node.ELEMENT_NODE == oParamInfo.getNodeType()) {
                        NamedNodeMap oParamAttributes = oParamInfo.getAttributes();

                        // item(0) is the first attribute in the map, which is the name attribute
                        // when a param carries only that one.
                        if (oParamAttributes != null && XML_FTP_SERVER_ADDRESS_TAG.equals(oParamAttributes.item(0).getNodeValue())) {
                            // an empty param element has no text child
                            Node firstChild = oParamInfo.getFirstChild();
                            // The first child is taken as the text, so only a text node placed
                            // first supplies the address.
                            String strNodeVal = null == firstChild ? null : firstChild.getNodeValue();

                            // Emptiness is checked before trimming, so whitespace-only text such
                            // as three spaces passes the check, becomes an empty string after
                            // trim, and still ends the search.
                            if (null != strNodeVal && !strNodeVal.isEmpty()) {
                                strFtpServerAddress = strNodeVal.trim();
                                break;
                            }
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                LOGGER.error("FileNotFoundException while adding to ftpconfig.xml");
            } catch (SAXException e) {
                LOGGER.error("SAXException while adding to XML {}", e.getMessage());
            } catch (IOException e) {
                LOGGER.error("IOException while adding to XML.");
            } catch (ParserConfigurationException e) {
                LOGGER.error("ParserConfigurationException while adding to XML {}", e.getMessage());
            }
        }
        // Stays the empty string on every failure path, so callers cannot tell a missing file from
        // an absent address.
        return strFtpServerAddress;
    }
}
