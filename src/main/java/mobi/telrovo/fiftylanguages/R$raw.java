/*
 * Maps each raw resource name to the integer ID that Android's Resources methods, such as
 * openRawResource, take to find the file packed under that name. Every ID shares the high half
 * 0x7f0f, so only the low 16 bits differ. Those bits count up from 0x0000 to 0x014c in the order
 * the names sort as strings. There is no state beyond these static fields and no required call
 * order: a caller reads a field and passes its value to the platform. Because the fields are not
 * final, each use reads the current value at run time rather than a constant copied in at compile
 * time.
 */
package mobi.telrovo.fiftylanguages;

/**
 * Declared abstract so it is never instantiated, and every member is static, so code refers to
 * them as R$raw.name without an object. Being non-final, none of these fields is a constant
 * expression, so they cannot serve as switch case labels or annotation arguments; compare them in
 * if chains instead.
 */
public abstract class R$raw {
    /**
     * In Android's 0xPPTTEEEE resource ID layout the top byte 0x7f marks the app's own package,
     * and the next byte, 0x0f, is the type shared by every field in this class, so this first
     * entry has index 0. Adding or removing a raw resource whose name sorts earlier shifts the
     * index of every later one, so these numbers are not stable across builds.
     */
    public static int ad = 0x7f0f0000;
    public static int af = 0x7f0f0001;
    public static int all = 0x7f0f0002;
    public static int am = 0x7f0f0003;
    public static int applovin_consent_flow_unified_cmp = 0x7f0f0004;
    public static int ar = 0x7f0f0005;
    public static int be = 0x7f0f0006;
    public static int bg = 0x7f0f0007;
    public static int bn = 0x7f0f0008;
    public static int bs = 0x7f0f0009;
    public static int ca = 0x7f0f000a;
    /**
     * Longer names with underscores follow the same rule as short ones: the resource name is the
     * file name without its extension, and the ID comes from its place in the sorted list, here
     * entry 0x000b right after ca at 0x000a.
     */
    public static int com_android_billingclient_heterodyne_info = 0x7f0f000b;
    public static int com_android_billingclient_registration_info = 0x7f0f000c;
    public static int cs = 0x7f0f000d;
    public static int da = 0x7f0f000e;
    public static int de = 0x7f0f000f;
    public static int el = 0x7f0f0010;
    public static int em = 0x7f0f0011;
    public static int en = 0x7f0f0012;
    public static int eo = 0x7f0f0013;
    public static int es = 0x7f0f0014;
    public static int et = 0x7f0f0015;
    /**
     * The f entries are numbered by string order, not by the number in the name. So f1 is 0x0016,
     * but f10 follows it at 0x0017 and f100 at 0x0018, because "f10" sorts before "f11" and "f2".
     */
    public static int f1 = 0x7f0f0016;
    public static int f10 = 0x7f0f0017;
    public static int f100 = 0x7f0f0018;
    public static int f101 = 0x7f0f0019;
    public static int f102 = 0x7f0f001a;
    public static int f103 = 0x7f0f001b;
    public static int f104 = 0x7f0f001c;
    public static int f105 = 0x7f0f001d;
    public static int f106 = 0x7f0f001e;
    public static int f107 = 0x7f0f001f;
    public static int f108 = 0x7f0f0020;
    public static int f109 = 0x7f0f0021;
    /**
     * f11 takes 0x0022 only after f10 and the ten names f100 through f109 that start with "f10",
     * showing how each prefix is followed by every longer name that extends it.
     */
    public static int f11 = 0x7f0f0022;
    public static int f110 = 0x7f0f0023;
    public static int f111 = 0x7f0f0024;
    public static int f112 = 0x7f0f0025;
    public static int f113 = 0x7f0f0026;
    public static int f114 = 0x7f0f0027;
    public static int f115 = 0x7f0f0028;
    public static int f116 = 0x7f0f0029;
    public static int f117 = 0x7f0f002a;
    public static int f118 = 0x7f0f002b;
    public static int f119 = 0x7f0f002c;
    public static int f12 = 0x7f0f002d;
    public static int f120 = 0x7f0f002e;
    public static int f121 = 0x7f0f002f;
    public static int f122 = 0x7f0f0030;
    public static int f123 = 0x7f0f0031;
    public static int f124 = 0x7f0f0032;
    public static int f125 = 0x7f0f0033;
    public static int f126 = 0x7f0f0034;
    public static int f127 = 0x7f0f0035;
    public static int f128 = 0x7f0f0036;
    public static int f129 = 0x7f0f0037;
    public static int f13 = 0x7f0f0038;
    public static int f130 = 0x7f0f0039;
    public static int f131 = 0x7f0f003a;
    public static int f132 = 0x7f0f003b;
    public static int f133 = 0x7f0f003c;
    public static int f134 = 0x7f0f003d;
    public static int f135 = 0x7f0f003e;
    public static int f136 = 0x7f0f003f;
    public static int f137 = 0x7f0f0040;
    public static int f138 = 0x7f0f0041;
    public static int f139 = 0x7f0f0042;
    public static int f14 = 0x7f0f0043;
    public static int f140 = 0x7f0f0044;
    public static int f141 = 0x7f0f0045;
    public static int f142 = 0x7f0f0046;
    public static int f143 = 0x7f0f0047;
    public static int f144 = 0x7f0f0048;
    public static int f145 = 0x7f0f0049;
    public static int f146 = 0x7f0f004a;
    public static int f147 = 0x7f0f004b;
    public static int f148 = 0x7f0f004c;
    public static int f149 = 0x7f0f004d;
    public static int f15 = 0x7f0f004e;
    public static int f150 = 0x7f0f004f;
    public static int f151 = 0x7f0f0050;
    public static int f152 = 0x7f0f0051;
    public static int f153 = 0x7f0f0052;
    public static int f154 = 0x7f0f0053;
    public static int f155 = 0x7f0f0054;
    public static int f156 = 0x7f0f0055;
    public static int f157 = 0x7f0f0056;
    public static int f158 = 0x7f0f0057;
    public static int f159 = 0x7f0f0058;
    public static int f16 = 0x7f0f0059;
    public static int f160 = 0x7f0f005a;
    public static int f161 = 0x7f0f005b;
    public static int f162 = 0x7f0f005c;
    public static int f163 = 0x7f0f005d;
    public static int f164 = 0x7f0f005e;
    public static int f165 = 0x7f0f005f;
    public static int f166 = 0x7f0f0060;
    public static int f167 = 0x7f0f0061;
    public static int f168 = 0x7f0f0062;
    public static int f169 = 0x7f0f0063;
    public static int f17 = 0x7f0f0064;
    public static int f170 = 0x7f0f0065;
    public static int f171 = 0x7f0f0066;
    public static int f172 = 0x7f0f0067;
    public static int f173 = 0x7f0f0068;
    public static int f174 = 0x7f0f0069;
    public static int f175 = 0x7f0f006a;
    public static int f176 = 0x7f0f006b;
    public static int f177 = 0x7f0f006c;
    public static int f178 = 0x7f0f006d;
    public static int f179 = 0x7f0f006e;
    public static int f18 = 0x7f0f006f;
    public static int f180 = 0x7f0f0070;
    public static int f181 = 0x7f0f0071;
    public static int f182 = 0x7f0f0072;
    public static int f183 = 0x7f0f0073;
    public static int f184 = 0x7f0f0074;
    public static int f185 = 0x7f0f0075;
    public static int f186 = 0x7f0f0076;
    public static int f187 = 0x7f0f0077;
    public static int f188 = 0x7f0f0078;
    public static int f189 = 0x7f0f0079;
    public static int f19 = 0x7f0f007a;
    public static int f190 = 0x7f0f007b;
    public static int f191 = 0x7f0f007c;
    public static int f192 = 0x7f0f007d;
    public static int f193 = 0x7f0f007e;
    public static int f194 = 0x7f0f007f;
    public static int f195 = 0x7f0f0080;
    public static int f196 = 0x7f0f0081;
    public static int f197 = 0x7f0f0082;
    public static int f198 = 0x7f0f0083;
    public static int f199 = 0x7f0f0084;
    /**
     * An ID cannot be computed from the number in the name: f2 is 0x7f0f0085, not f1 + 1 =
     * 0x7f0f0017, which belongs to f10. Code that needs the nth entry must look up the field by
     * name, for example through Resources.getIdentifier, or keep its own array of these fields.
     */
    public static int f2 = 0x7f0f0085;
    public static int f20 = 0x7f0f0086;
    public static int f200 = 0x7f0f0087;
    public static int f201 = 0x7f0f0088;
    public static int f202 = 0x7f0f0089;
    public static int f203 = 0x7f0f008a;
    public static int f204 = 0x7f0f008b;
    public static int f205 = 0x7f0f008c;
    public static int f206 = 0x7f0f008d;
    public static int f207 = 0x7f0f008e;
    public static int f208 = 0x7f0f008f;
    public static int f209 = 0x7f0f0090;
    public static int f21 = 0x7f0f0091;
    public static int f210 = 0x7f0f0092;
    public static int f211 = 0x7f0f0093;
    public static int f212 = 0x7f0f0094;
    public static int f213 = 0x7f0f0095;
    public static int f214 = 0x7f0f0096;
    public static int f215 = 0x7f0f0097;
    public static int f216 = 0x7f0f0098;
    public static int f217 = 0x7f0f0099;
    public static int f218 = 0x7f0f009a;
    public static int f219 = 0x7f0f009b;
    public static int f22 = 0x7f0f009c;
    public static int f220 = 0x7f0f009d;
    public static int f221 = 0x7f0f009e;
    public static int f222 = 0x7f0f009f;
    /**
     * The three-digit names after f22 stop at f222, so f23 follows at 0x00a0 with only f220, f221
     * and f222 between it and f22.
     */
    public static int f23 = 0x7f0f00a0;
    public static int f24 = 0x7f0f00a1;
    public static int f25 = 0x7f0f00a2;
    public static int f26 = 0x7f0f00a3;
    public static int f27 = 0x7f0f00a4;
    public static int f28 = 0x7f0f00a5;
    public static int f29 = 0x7f0f00a6;
    public static int f3 = 0x7f0f00a7;
    public static int f30 = 0x7f0f00a8;
    /**
     * After f30 the names jump to f301 through f305, which still sort between "f30" and "f31" and
     * so occupy 0x00a9 to 0x00ad. That pushes f31 to 0x00ae.
     */
    public static int f301 = 0x7f0f00a9;
    public static int f302 = 0x7f0f00aa;
    public static int f303 = 0x7f0f00ab;
    public static int f304 = 0x7f0f00ac;
    public static int f305 = 0x7f0f00ad;
    public static int f31 = 0x7f0f00ae;
    public static int f32 = 0x7f0f00af;
    public static int f33 = 0x7f0f00b0;
    public static int f34 = 0x7f0f00b1;
    public static int f35 = 0x7f0f00b2;
    public static int f36 = 0x7f0f00b3;
    public static int f37 = 0x7f0f00b4;
    public static int f38 = 0x7f0f00b5;
    public static int f39 = 0x7f0f00b6;
    public static int f4 = 0x7f0f00b7;
    public static int f40 = 0x7f0f00b8;
    public static int f41 = 0x7f0f00b9;
    public static int f42 = 0x7f0f00ba;
    public static int f43 = 0x7f0f00bb;
    public static int f44 = 0x7f0f00bc;
    public static int f45 = 0x7f0f00bd;
    public static int f46 = 0x7f0f00be;
    public static int f47 = 0x7f0f00bf;
    public static int f48 = 0x7f0f00c0;
    public static int f49 = 0x7f0f00c1;
    public static int f5 = 0x7f0f00c2;
    public static int f50 = 0x7f0f00c3;
    public static int f51 = 0x7f0f00c4;
    public static int f52 = 0x7f0f00c5;
    public static int f53 = 0x7f0f00c6;
    public static int f54 = 0x7f0f00c7;
    public static int f55 = 0x7f0f00c8;
    public static int f56 = 0x7f0f00c9;
    public static int f57 = 0x7f0f00ca;
    public static int f58 = 0x7f0f00cb;
    public static int f59 = 0x7f0f00cc;
    public static int f6 = 0x7f0f00cd;
    public static int f60 = 0x7f0f00ce;
    public static int f61 = 0x7f0f00cf;
    public static int f62 = 0x7f0f00d0;
    public static int f63 = 0x7f0f00d1;
    public static int f64 = 0x7f0f00d2;
    public static int f65 = 0x7f0f00d3;
    public static int f66 = 0x7f0f00d4;
    public static int f67 = 0x7f0f00d5;
    public static int f68 = 0x7f0f00d6;
    public static int f69 = 0x7f0f00d7;
    public static int f7 = 0x7f0f00d8;
    public static int f70 = 0x7f0f00d9;
    public static int f71 = 0x7f0f00da;
    public static int f72 = 0x7f0f00db;
    public static int f73 = 0x7f0f00dc;
    public static int f74 = 0x7f0f00dd;
    public static int f75 = 0x7f0f00de;
    public static int f76 = 0x7f0f00df;
    public static int f77 = 0x7f0f00e0;
    public static int f78 = 0x7f0f00e1;
    public static int f79 = 0x7f0f00e2;
    public static int f8 = 0x7f0f00e3;
    public static int f80 = 0x7f0f00e4;
    public static int f81 = 0x7f0f00e5;
    public static int f82 = 0x7f0f00e6;
    public static int f83 = 0x7f0f00e7;
    public static int f84 = 0x7f0f00e8;
    public static int f85 = 0x7f0f00e9;
    public static int f86 = 0x7f0f00ea;
    public static int f87 = 0x7f0f00eb;
    public static int f88 = 0x7f0f00ec;
    public static int f89 = 0x7f0f00ed;
    public static int f9 = 0x7f0f00ee;
    public static int f90 = 0x7f0f00ef;
    public static int f91 = 0x7f0f00f0;
    public static int f92 = 0x7f0f00f1;
    public static int f93 = 0x7f0f00f2;
    public static int f94 = 0x7f0f00f3;
    public static int f95 = 0x7f0f00f4;
    public static int f96 = 0x7f0f00f5;
    public static int f97 = 0x7f0f00f6;
    public static int f98 = 0x7f0f00f7;
    public static int f99 = 0x7f0f00f8;
    /**
     * Letters sort after digits in ASCII, so fa at 0x00f9 comes after the whole block of
     * f-plus-digit names, which ends with f99 at 0x00f8.
     */
    public static int fa = 0x7f0f00f9;
    public static int fi = 0x7f0f00fa;
    public static int fr = 0x7f0f00fb;
    public static int gu = 0x7f0f00fc;
    public static int ha = 0x7f0f00fd;
    public static int he = 0x7f0f00fe;
    public static int hi = 0x7f0f00ff;
    public static int hr = 0x7f0f0100;
    public static int hu = 0x7f0f0101;
    public static int hy = 0x7f0f0102;
    public static int id = 0x7f0f0103;
    public static int it = 0x7f0f0104;
    public static int ja = 0x7f0f0105;
    public static int ka = 0x7f0f0106;
    /**
     * Names with the same first letter are ordered by the next character, so keep (0x0107) falls
     * between ka and kk, and klang follows kk at 0x0109 because "l" sorts after "k".
     */
    public static int keep = 0x7f0f0107;
    public static int kk = 0x7f0f0108;
    public static int klang = 0x7f0f0109;
    public static int kn = 0x7f0f010a;
    public static int ko = 0x7f0f010b;
    public static int ku = 0x7f0f010c;
    public static int ky = 0x7f0f010d;
    public static int lt = 0x7f0f010e;
    public static int lv = 0x7f0f010f;
    public static int mk = 0x7f0f0110;
    public static int ml = 0x7f0f0111;
    public static int mr = 0x7f0f0112;
    public static int ms = 0x7f0f0113;
    public static int mx = 0x7f0f0114;
    public static int nl = 0x7f0f0115;
    public static int nn = 0x7f0f0116;
    public static int no = 0x7f0f0117;
    public static int omsdk_v1_6_2 = 0x7f0f0118;
    public static int pa = 0x7f0f0119;
    public static int pl = 0x7f0f011a;
    public static int ps = 0x7f0f011b;
    public static int pt = 0x7f0f011c;
    public static int px = 0x7f0f011d;
    public static int ro = 0x7f0f011e;
    public static int ru = 0x7f0f011f;
    public static int sk = 0x7f0f0120;
    public static int sl = 0x7f0f0121;
    public static int sq = 0x7f0f0122;
    public static int sr = 0x7f0f0123;
    public static int sv = 0x7f0f0124;
    public static int sw = 0x7f0f0125;
    public static int ta = 0x7f0f0126;
    public static int te = 0x7f0f0127;
    public static int th = 0x7f0f0128;
    public static int ti = 0x7f0f0129;
    public static int tl = 0x7f0f012a;
    /**
     * topic1 to topic4 have single-digit suffixes, so their string order and numeric order agree
     * and they take consecutive IDs 0x012b to 0x012e. Here topicN equals topic1 + (N - 1).
     */
    public static int topic1 = 0x7f0f012b;
    public static int topic2 = 0x7f0f012c;
    public static int topic3 = 0x7f0f012d;
    public static int topic4 = 0x7f0f012e;
    public static int tr = 0x7f0f012f;
    public static int uk = 0x7f0f0130;
    public static int ur = 0x7f0f0131;
    public static int uz = 0x7f0f0132;
    public static int vi = 0x7f0f0133;
    /**
     * The wrong names are zero-padded to two digits, which keeps string order equal to numeric
     * order, so the 24 entries are contiguous: wrong24 = 0x7f0f0134 + 23 = 0x7f0f014b. Code that
     * steps through them by adding to wrong01 relies on that padding and on no other name sorting
     * between them.
     */
    public static int wrong01 = 0x7f0f0134;
    public static int wrong02 = 0x7f0f0135;
    public static int wrong03 = 0x7f0f0136;
    public static int wrong04 = 0x7f0f0137;
    public static int wrong05 = 0x7f0f0138;
    public static int wrong06 = 0x7f0f0139;
    public static int wrong07 = 0x7f0f013a;
    public static int wrong08 = 0x7f0f013b;
    public static int wrong09 = 0x7f0f013c;
    public static int wrong10 = 0x7f0f013d;
    public static int wrong11 = 0x7f0f013e;
    public static int wrong12 = 0x7f0f013f;
    public static int wrong13 = 0x7f0f0140;
    public static int wrong14 = 0x7f0f0141;
    public static int wrong15 = 0x7f0f0142;
    public static int wrong16 = 0x7f0f0143;
    public static int wrong17 = 0x7f0f0144;
    public static int wrong18 = 0x7f0f0145;
    public static int wrong19 = 0x7f0f0146;
    public static int wrong20 = 0x7f0f0147;
    public static int wrong21 = 0x7f0f0148;
    public static int wrong22 = 0x7f0f0149;
    public static int wrong23 = 0x7f0f014a;
    public static int wrong24 = 0x7f0f014b;
    /**
     * This last entry has index 0x014c, which is 332, so the class holds 333 raw resource IDs in
     * total. A new name that sorts after zh would be appended here without moving any other ID.
     */
    public static int zh = 0x7f0f014c;
}
