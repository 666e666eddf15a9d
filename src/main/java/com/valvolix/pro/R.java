package com.valvolix.pro;

/** Automatically generated file. DO NOT MODIFY
  */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050000;
        public static final int green=0x7f050002;
        public static final int grey=0x7f050001;
        public static final int lightblue=0x7f050003;
        public static final int red=0x7f050004;
        public static final int white=0x7f050005;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int button_shape=0x7f020001;
        public static final int fonts=0x7f020002;
        public static final int ic_settings_48x48=0x7f020003;
        public static final int shape=0x7f020004;
        public static final int valvolix=0x7f020005;
        public static final int valvolix_camera=0x7f020006;
        public static final int valvolix_gallery=0x7f020007;
        public static final int words=0x7f020008;
    }
    public static final class id {
        public static final int ImageEditorView=0x7f080005;
        public static final int RelativeLayout1=0x7f08000f;
        public static final int brightnessSeekBar=0x7f08000a;
        public static final int brightnessSeekBarValue=0x7f080009;
        public static final int btnAdd=0x7f080017;
        public static final int btnCamera=0x7f080013;
        public static final int btnChoose=0x7f080000;
        public static final int btnClearAll=0x7f080018;
        public static final int btnGallery=0x7f080012;
        public static final int btnLeftRotate=0x7f08000b;
        public static final int btnRightRotate=0x7f08000c;
        public static final int btnSave=0x7f08000d;
        public static final int btnShare=0x7f08000e;
        public static final int btnWords=0x7f080011;
        public static final int checkbox=0x7f080015;
        public static final int chkFontSelected=0x7f080001;
        public static final int displayOptionsMenu=0x7f080014;
        public static final int fontHeaderLabel=0x7f080003;
        public static final int fontList=0x7f080004;
        public static final int fontName=0x7f080002;
        public static final int logo=0x7f080010;
        public static final int preview=0x7f080006;
        public static final int seekBar=0x7f080008;
        public static final int seekBarValue=0x7f080007;
        public static final int wordList=0x7f080019;
        public static final int valvolix_text=0x7f080016;
    }
    public static final class layout {
        public static final int chooser_list=0x7f030000;
        public static final int font_list_item=0x7f030001;
        public static final int font_selector=0x7f030002;
        public static final int image_editor=0x7f030003;
        public static final int list_item=0x7f030004;
        public static final int main=0x7f030005;
        public static final int menu=0x7f030006;
        public static final int show_main_alert_checkbox=0x7f030007;
        public static final int word_editor=0x7f030008;
        public static final int word_list_item=0x7f030009;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int btnAddLabel=0x7f060005;
        public static final int btnClearAllLabel=0x7f060006;
        public static final int btnRotateLeftLabel=0x7f060001;
        public static final int btnRotateRightLabel=0x7f060002;
        public static final int btnSaveLabel=0x7f060004;
        public static final int btnShareLabel=0x7f060003;
        public static final int contentImage=0x7f060007;
        public static final int fontSelectorHeaderLabel=0x7f060008;
        public static final int hello=0x7f060009;
        public static final int strCamera=0x7f06000d;
        public static final int strFontsDescription=0x7f06000a;
        public static final int strGallery=0x7f06000c;
        public static final int strLogo=0x7f06000e;
        public static final int strWordsDescription=0x7f06000b;
        public static final int textSizeLabel=0x7f06000f;
        public static final int wordListSubText=0x7f060011;
        public static final int wordListTextInputLabel=0x7f060010;
    }
    public static final class style {
        public static final int ButtonText=0x7f070000;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
