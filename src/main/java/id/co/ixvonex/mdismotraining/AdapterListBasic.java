package id.co.ixvonex.mdismotraining;

/**
 * Named only as the type of the unused mAdapter field of the sync screens (loading_btc and the
 * load_pengajuan screens), which show their rows through AdapterListFolderFile.
 */
public class AdapterListBasic {
}
