package hdi.edi.fileinfo;

/**
 * Declared for ObjType.FILE_INFO; no mapping fills it.
 */
public class FileInfo {
}
