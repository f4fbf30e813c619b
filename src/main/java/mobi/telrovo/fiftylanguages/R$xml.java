/*
 * Holds Android resource IDs for XML resources, which share type byte 0x13 and are numbered 0x0000
 * to 0x0008 in sorted name order. Like the raw IDs, these fields are non-final and are read at run
 * time.
 */
package mobi.telrovo.fiftylanguages;

public abstract class R$xml {
    public static int com_android_billingclient_phenotype = 0x7f130000;
    public static int image_share_filepaths = 0x7f130001;
    public static int locales_config = 0x7f130002;
    public static int m3_button_group_child_size_change = 0x7f130003;
    public static int m3_list_item_shape_state_list = 0x7f130004;
    public static int m3_split_button_inner_corner_size_state_list = 0x7f130005;
    public static int m3expressive_button_shape_state_list = 0x7f130006;
    public static int m3expressive_connected_buttons_inner_corner_size_state_list = 0x7f130007;
    public static int preferences = 0x7f130008;
}
