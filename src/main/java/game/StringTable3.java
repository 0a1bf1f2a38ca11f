package game;

import java.util.Vector;

public final class StringTable3 {

    private static String[] encodedStrings;
    private static String[] decodedStrings;
    
    public static String[] groupOne;
    public static String[] groupTwo;
    public static String[] groupThree;
    public static String[] groupFour;
    public static String[] groupFive;
    public static String[] groupSix;
    public static String[] groupSeven;
    public static String[] groupEight;
    public static String[] groupNine;
    public static String[] groupTen;
    public static String[] groupEleven;
    public static String[] groupTwelve;
    public static String[] groupThirteen;
    public static String[] groupFourteen;
    public static String[] groupFifteen;
    public static String[] groupSixteen;
    public static String[] groupSeventeen;
    public static String[] groupEighteen;
    public static String[] groupNineteen;
    public static String[] groupTwenty;
    public static String[] groupTwentyOne;
    public static String[] groupTwentyTwo;
    public static String[] groupTwentyThree;
    public static String[] groupTwentyFour;
    public static String[] groupTwentyFive;
    public static String[] groupTwentySix;
    
    static {
        Static.regClass(145);
        StringTable3.initStrings();
    }
    
    public static void initStrings(){
        String[] parts = new String[131];
        int count = 0;
        String s = "";
        int length = "".length();
        char chunk = '\u0018';
        int k3 = -1;
        boolean lastBlock = false;
        // The packed text holds two blocks of length-prefixed chunks, each chunk masked per character
        while (true) {
            k3++;
            char[] ac0 = s.substring(k3, Math.min(k3 + chunk, length)).toCharArray();
            int i0 = 0;
            while (i0 < ac0.length) {
                int mask;
                switch (i0 % 7) {
                    case 0: mask = 108; break;
                    case 1: mask = 31; break;
                    case 2: mask = 14; break;
                    case 3: mask = 33; break;
                    case 4: mask = 117; break;
                    case 5: mask = 35; break;
                    default: mask = 52; break;
                }
                ac0[i0] ^= mask;
                i0++;
            }
            parts[count++] = new String(ac0);
            if ((k3 += chunk) < length) {
                chunk = s.charAt(k3);
            } else if (lastBlock) {
                break;
            } else {
                s = "";
                length = "".length();
                chunk = '\u0006';
                k3 = -1;
                lastBlock = true;
            }
        }
        encodedStrings = parts;
        decodedStrings = new String[131];
        StringTable3.groupOne = new String[]{
            decrypt(-1391701260 + -(char) -12709, -1391701260 + -(char) -23301, (int) 8964988489913L),
             decrypt(-1391701260 + -(char) -12782, 1391701260 + (char) -14093, (int) 8964988489913L), 
             decrypt(-1391701260 + -(char) -12694, -1391701260 + -(char) -21177, (int) 8964988489913L), 
             decrypt(-1391701260 + -(char) -12729, 1391701260 + (char) -32676, (int) 8964988489913L), 
             decrypt(-1391701260 + -(char) -12781, -1391701260 - 21911, (int) 8964988489913L)};
            StringTable3.groupTwo = new String[]{
            decrypt(-1391701260 + -(char) -12713,  1391701260 +(char) -21573, (int) 8964988489913L),
             decrypt(-1391701260 + -(char) -12757,  1391701260 + 23471, (int) 8964988489913L),
              decrypt(-1391701260 + -(char) -12684,  -1391701260 + -(char) -12346, (int) 8964988489913L), 
              decrypt(-1391701260 + -(char) -12695,  1391701260 + (char) -23922, (int) 8964988489913L),
               decrypt(-1391701260 + -(char) -12747,  1391701260 + 29788, (int) 8964988489913L), 
               decrypt(-1391701260 + -(char) -12719,  1391701260 + (char) -18409, (int) 8964988489913L), 
               decrypt(-1391701260 + -(char) -12791,  -1391701260 + -(char) -32203, (int) 8964988489913L), 
               decrypt(-1391701260 + -(char) -12772,  1391701260 + 24667, (int) 8964988489913L)};
            StringTable3.groupThree = new String[]{
            decrypt(-1391701260 + -(char) -12689,  -1391701260 + -(char) -30510, (int) 8964988489913L),
             decrypt(-1391701260 + -(char) -12758,  -1391701260 - 28433, (int) 8964988489913L), 
             decrypt(-1391701260 + -(char) -12704,  1391701260 + 21706, (int) 8964988489913L), 
             decrypt(-1391701260 + -(char) -12734,  1391701260 + 21573, (int) 8964988489913L), 
             decrypt(-1391701260 + -(char) -12753,  -1391701260 - 29838, (int) 8964988489913L),
              decrypt(-1391701260 + -(char) -12685,  -1391701260 + -(char) -26556, (int) 8964988489913L), 
              decrypt(-1391701260 + -(char) -12787,  -1391701260 + -(char) -11639, (int) 8964988489913L),
               decrypt(-1391701260 + -(char) -12811,  -1391701260 - 24768, (int) 8964988489913L),
                decrypt(-1391701260 + -(char) -12692,  1391701260 + (char) -29472, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12732,  1391701260 + 25456, (int) 8964988489913L),
                  decrypt(-1391701260 + -(char) -12726,  1391701260 + 31732, (int) 8964988489913L)};
                  StringTable3.groupFour = new String[]{
                decrypt(-1391701260 + -(char) -12804,  1391701260 + (char) -16832, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12701,  1391701260 + (char) -26492, (int) 8964988489913L),
                  decrypt(-1391701260 + -(char) -12795,  1391701260 + (char) -21365, (int) 8964988489913L),
                   decrypt(-1391701260 + -(char) -12784,  1391701260 + (char) -25922, (int) 8964988489913L), 
                   decrypt(-1391701260 + -(char) -12763,  -1391701260 - 31598, (int) 8964988489913L)};
                   StringTable3.groupFive = new String[]{
                decrypt(-1391701260 + -(char) -12707,  1391701260 + (char) -17435, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12765,  1391701260 + 25842, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12691,  1391701260 + (char) -24211, (int) 8964988489913L),
                  decrypt(-1391701260 + -(char) -12714,  -1391701260 - 24727, (int) 8964988489913L)};
                  StringTable3.groupSix = new String[]{
                decrypt(-1391701260 + -(char) -12802,  -1391701260 - 24402, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12793,  1391701260 + (char) -17871, (int) 8964988489913L),
                  decrypt(-1391701260 + -(char) -12742,  -1391701260 + -(char) -30040, (int) 8964988489913L), 
                  decrypt(-1391701260 + -(char) -12761,  1391701260 + (char) -18649, (int) 8964988489913L)};
                  StringTable3.groupSeven = new String[]{
                decrypt(-1391701260 + -(char) -12733,  -1391701260 + -(char) -23371, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12645,  -1391701260 + -(char) -21240, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12710,  1391701260 + (char) -26346, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12741,  -1391701260 - 32220, (int) 8964988489913L),
                  decrypt(-1391701260 + -(char) -12711,  1391701260 + (char) -28838, (int) 8964988489913L), 
                  decrypt(-1391701260 + -(char) -12728,  -1391701260 + -(char) -16396, (int) 8964988489913L), 
                  decrypt(-1391701260 + -(char) -12771,  1391701260 + 32255, (int) 8964988489913L), 
                  decrypt(-1391701260 + -(char) -12688,  -1391701260 + -(char) -13801, (int) 8964988489913L), 
                  decrypt(-1391701260 + -(char) -12788,  -1391701260 + -(char) -28608, (int) 8964988489913L)};
                  StringTable3.groupEight = new String[]{
                decrypt(-1391701260 + -(char) -12717,  1391701260 + (char) -14179, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12769,  1391701260 + (char) -19203, (int) 8964988489913L)};
                 StringTable3.groupNine = new String[]{
                decrypt(-1391701260 + -(char) -12773,  -1391701260 + -(char) -19788, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12723,  1391701260 + (char) -27028, (int) 8964988489913L),
                  decrypt(-1391701260 + -(char) -12806,  1391701260 + (char) -14351, (int) 8964988489913L),
                   decrypt(-1391701260 + -(char) -12739,  1391701260 + 31941, (int) 8964988489913L)};
                   StringTable3.groupTen = new String[]{
                decrypt(-1391701260 + -(char) -12720,  1391701260 + (char) -14176, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12808,  -1391701260 - 30913, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12705,  1391701260 + (char) -18986, (int) 8964988489913L)};
                 StringTable3.groupEleven = new String[]{"","","",""};
                 StringTable3.groupTwelve = new String[]{
                decrypt(-1391701260 + -(char) -12767,  -1391701260 + -(char) -13545, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12789,  1391701260 + (char) -22884, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12730,  -1391701260 + -(char) -13354, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12731,  -1391701260 + -(char) -18378, (int) 8964988489913L)};
                 StringTable3.groupThirteen = new String[]{
                decrypt(-1391701260 + -(char) -12715,  -1391701260 + -(char) -31837, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12775,  -1391701260 + -(char) -13825, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12760,  -1391701260 - 29591, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12703,  1391701260 + (char) -20474, (int) 8964988489913L)};
                 StringTable3.groupFourteen = new String[]{
                decrypt(-1391701260 + -(char) -12724,  1391701260 + (char) -18555, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12748,  1391701260 + (char) -13370, (int) 8964988489913L),
                  decrypt(-1391701260 + -(char) -12743,  1391701260 + (char) -21704, (int) 8964988489913L),
                   decrypt(-1391701260 + -(char) -12768,  1391701260 + (char) -24014, (int) 8964988489913L), 
                   decrypt(-1391701260 + -(char) -12800,  -1391701260 + -(char) -26670, (int) 8964988489913L),
                    decrypt(-1391701260 + -(char) -12727,  -1391701260 + -(char) -15531, (int) 8964988489913L), 
                    decrypt(-1391701260 + -(char) -12737,  -1391701260 + -(char) -19035, (int) 8964988489913L), 
                    decrypt(-1391701260 + -(char) -12777,  1391701260 + 28750, (int) 8964988489913L), 
                    decrypt(-1391701260 + -(char) -12697, -1391701260 + -(char) -15289, (int) 8964988489913L),
                     decrypt(-1391701260 + -(char) -12797,  -1391701260 + -(char) -14818, (int) 8964988489913L), 
                     decrypt(-1391701260 + -(char) -12803,  1391701260 + (char) -15696, (int) 8964988489913L),
                      decrypt(-1391701260 + -(char) -12785,  -1391701260 + -(char) -16449, (int) 8964988489913L),
                       decrypt(-1391701260 + -(char) -12708,  -1391701260 + -(char) -20686, (int) 8964988489913L), 
                       "", 
                       decrypt(-1391701260 + -(char) -12794,  1391701260 + (char) -22210, (int) 8964988489913L)};
                       StringTable3.groupFifteen = new String[]{
                decrypt(-1391701260 + -(char) -12792,  -1391701260 + -(char) -18547, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12774,  1391701260 + (char) -12011, (int) 8964988489913L)};
                StringTable3.groupSixteen = new String[]{
                decrypt(-1391701260 + -(char) -12693,  1391701260 + 32589, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12790,  1391701260 + 21641, (int) 8964988489913L),
                  decrypt(-1391701260 + -(char) -12706,  1391701260 + 25769, (int) 8964988489913L)};
                  StringTable3.groupSeventeen = new String[]{
                decrypt(-1391701260 + -(char) -12759,  1391701260 + (char) -15797, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12725,  1391701260 + (char) -29800, (int) 8964988489913L)};
                String extraGroup[] = {
                decrypt(-1391701260 + -(char) -12809,  1391701260 + (char) -26573, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12690,  1391701260 + (char) -24823, (int) 8964988489913L),
                  decrypt(-1391701260 + -(char) -12779,  1391701260 + (char) -32521, (int) 8964988489913L), 
                  decrypt(-1391701260 + -(char) -12750,  1391701260 + 21449, (int) 8964988489913L), 
                  decrypt(-1391701260 + -(char) -12686,  1391701260 + (char) -16947, (int) 8964988489913L)};
                  StringTable3.groupEighteen = new String[]{
                decrypt(-1391701260 + -(char) -12721,  -1391701260 + -(char) -19918, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12722,  -1391701260 - 21688, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12751,  1391701260 + (char) -19318, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12712,  -1391701260 + -(char) -29939, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12799,  -1391701260 + -(char) -30976, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12805,  -1391701260 - 25285, (int) 8964988489913L)};
                 StringTable3.groupNineteen = new String[]{
                decrypt(-1391701260 + -(char) -12798,  -1391701260 - 23660, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12780,  1391701260 + (char) -26237, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12755,  1391701260 + (char) -15493, (int) 8964988489913L),
                  decrypt(-1391701260 + -(char) -12745,  1391701260 + 21420, (int) 8964988489913L), 
                  decrypt(-1391701260 + -(char) -12736,  1391701260 + (char) -16085, (int) 8964988489913L), 
                  decrypt(-1391701260 + -(char) -12746,  -1391701260 + -(char) -31643, (int) 8964988489913L), 
                  decrypt(-1391701260 + -(char) -12810,  -1391701260 + -(char) -18844, (int) 8964988489913L), 
                  decrypt(-1391701260 + -(char) -12754,  1391701260 + (char) -19757, (int) 8964988489913L)};
                  StringTable3.groupTwenty = new String[]{
                decrypt(-1391701260 + -(char) -12796,  1391701260 + (char) -21779, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12807,  -1391701260 - 27650, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12700,  1391701260 + 30312, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12687,  1391701260 + (char) -14066, (int) 8964988489913L)};
                 StringTable3.groupTwentyOne = new String[]{
                decrypt(-1391701260 + -(char) -12740,  -1391701260 - 21428, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12749,  1391701260 + 22418, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12766,  -1391701260 + -(char) -25261, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12735,  1391701260 + 32376, (int) 8964988489913L)};
                 StringTable3.groupTwentyTwo = new String[]{
                decrypt(-1391701260 + -(char) -12698,  -1391701260 + -(char) -22332, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12752,  -1391701260 - 31023, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12801,  -1391701260 - 22188, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12786,  1391701260 + (char) -30984, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12770,  1391701260 + 21500, (int) 8964988489913L)};
                 StringTable3.groupTwentyThree = new String[]{
                decrypt(-1391701260 + -(char) -12778,  -1391701260 + -(char) -29529, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12762,  -1391701260 + -(char) -19262, (int) 8964988489913L)};
                StringTable3.groupTwentyFour = new String[]{
                decrypt(-1391701260 + -(char) -12699,  1391701260 + (char) -31497, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12764,  1391701260 + (char) -30735, (int) 8964988489913L),
                  decrypt(-1391701260 + -(char) -12718,  -1391701260 + -(char) -27331, (int) 8964988489913L)};
                  StringTable3.groupTwentyFive = new String[]{
                decrypt(-1391701260 + -(char) -12646,  -1391701260 + -(char) -28945, (int) 8964988489913L), 
                decrypt(-1391701260 + -(char) -12783,  1391701260 + 30602, (int) 8964988489913L),
                 decrypt(-1391701260 + -(char) -12644,  1391701260 + 25352, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12702,  1391701260 + (char) -12947, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12738,  -1391701260 + -(char) -32578, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12776,  1391701260 + 28573, (int) 8964988489913L), 
                 decrypt(-1391701260 + -(char) -12696,  -1391701260 + -(char) -26647, (int) 8964988489913L)};
                 StringTable3.groupTwentySix = new String[]{
                decrypt(-1391701260 + -(char) -12756,  1391701260 + 31456, (int) 8964988489913L)};
    }
    
    public static String[] split(String s, String s1) {
        Vector vector = new Vector();
        if (!s.endsWith(s1))
           s = new StringBuffer(String.valueOf(s)).append(s1).toString();
        int i0 = 0;
        int i1 = s.indexOf(s1);
        while (i1 != -1) {
            vector.addElement(s.substring(i0, i1));
            i0 = i1 + s1.length();
            i1 = s.indexOf(s1, i0);
        }
        String as[] = new String[vector.size()];
        vector.copyInto(as);
        return as;
    }

    public static String replace(String s, String s1, String s2) {
        int i0;
        int i1 = 0;
        StringBuffer stringbuffer = new StringBuffer();
        while ((i0 = s.indexOf(s1, i1)) != -1) {
            stringbuffer.append(s.substring(i1, i0));
            stringbuffer.append(s2);
            i1 = i0 + s1.length();
        }
        stringbuffer.append(s.substring(i1));
        return stringbuffer.toString();
    }
    
    public static String lookup(char c0, boolean flag, long l0) {
        long l1 = (long) c0 << 48 | l0 << 16 >>> 16;
        return flag
                ? decrypt(250343700 + 14461, -250343700 + -(char) -29318, (int) l1)
                : decrypt(250343700 + 14457, 250343700 + 17335, (int) l1);
    }
    
    public static String digitsOnly(String s){
        StringBuffer stringbuffer = new StringBuffer();
        for (int i0 = 0; i0 < s.length(); i0++) {
            if (s.charAt(i0) >= '0' && s.charAt(i0) <= '9') {
                stringbuffer.append(s.charAt(i0));
            }
        }
        return stringbuffer.toString();
    }
    
    public static void init(){
        new StringTable3();
    }


    // Decodes the entry selected by p0 and p2 once and caches it
    private static String decrypt(int p0, int p1, int p2){
        
         int i = (p0 ^ p2 ^ 0xffffd461) & 0xffff;
         if (encodedStrings[i] == null || encodedStrings[i].length() == 0) return "";
           if (decodedStrings[i] == null)
        {
            char previewState[] = encodedStrings[i].toCharArray();
            int j;
            switch (previewState[0] & 0xff) {
                case 0: j = 81; break;
                case 1: j = 27; break;
                case 2: j = 221; break;
                case 3: j = 160; break;
                case 4: j = 255; break;
                case 5: j = 30; break;
                case 6: j = 242; break;
                case 7: j = 251; break;
                case 8: j = 210; break;
                case 9: j = 152; break;
                case 10: j = 43; break;
                case 11: j = 7; break;
                case 12: j = 46; break;
                case 13: j = 228; break;
                case 14: j = 95; break;
                case 15: j = 229; break;
                case 16: j = 71; break;
                case 17: j = 197; break;
                case 18: j = 155; break;
                case 19: j = 217; break;
                case 20: j = 55; break;
                case 21: j = 162; break;
                case 22: j = 187; break;
                case 23: j = 238; break;
                case 24: j = 186; break;
                case 25: j = 253; break;
                case 26: j = 128; break;
                case 27: j = 198; break;
                case 28: j = 24; break;
                case 29: j = 174; break;
                case 30: j = 180; break;
                case 31: j = 249; break;
                case 32: j = 185; break;
                case 33: j = 103; break;
                case 34: j = 85; break;
                case 35: j = 60; break;
                case 36: j = 121; break;
                case 37: j = 109; break;
                case 38: j = 130; break;
                case 39: j = 200; break;
                case 40: j = 132; break;
                case 41: j = 234; break;
                case 42: j = 93; break;
                case 43: j = 250; break;
                case 44: j = 98; break;
                case 45: j = 181; break;
                case 46: j = 223; break;
                case 47: j = 41; break;
                case 48: j = 124; break;
                case 49: j = 209; break;
                case 50: j = 157; break;
                case 51: j = 245; break;
                case 52: j = 126; break;
                case 53: j = 92; break;
                case 54: j = 59; break;
                case 55: j = 178; break;
                case 56: j = 14; break;
                case 57: j = 161; break;
                case 58: j = 79; break;
                case 59: j = 169; break;
                case 60: j = 29; break;
                case 61: j = 230; break;
                case 62: j = 84; break;
                case 63: j = 171; break;
                case 64: j = 57; break;
                case 65: j = 20; break;
                case 66: j = 75; break;
                case 67: j = 177; break;
                case 68: j = 118; break;
                case 69: j = 70; break;
                case 70: j = 215; break;
                case 71: j = 227; break;
                case 72: j = 90; break;
                case 73: j = 80; break;
                case 74: j = 74; break;
                case 75: j = 188; break;
                case 76: j = 58; break;
                case 77: j = 53; break;
                case 78: j = 110; break;
                case 79: j = 63; break;
                case 80: j = 167; break;
                case 81: j = 52; break;
                case 82: j = 203; break;
                case 83: j = 182; break;
                case 84: j = 231; break;
                case 85: j = 67; break;
                case 86: j = 246; break;
                case 87: j = 17; break;
                case 88: j = 176; break;
                case 89: j = 122; break;
                case 90: j = 147; break;
                case 91: j = 13; break;
                case 92: j = 34; break;
                case 93: j = 131; break;
                case 94: j = 127; break;
                case 95: j = 125; break;
                case 96: j = 235; break;
                case 97: j = 212; break;
                case 98: j = 195; break;
                case 99: j = 143; break;
                case 100: j = 69; break;
                case 101: j = 48; break;
                case 102: j = 213; break;
                case 103: j = 136; break;
                case 104: j = 190; break;
                case 105: j = 214; break;
                case 106: j = 23; break;
                case 107: j = 40; break;
                case 108: j = 38; break;
                case 109: j = 0; break;
                case 110: j = 164; break;
                case 111: j = 88; break;
                case 112: j = 19; break;
                case 113: j = 201; break;
                case 114: j = 86; break;
                case 115: j = 192; break;
                case 116: j = 4; break;
                case 117: j = 208; break;
                case 118: j = 68; break;
                case 119: j = 133; break;
                case 120: j = 159; break;
                case 121: j = 10; break;
                case 122: j = 116; break;
                case 123: j = 175; break;
                case 124: j = 101; break;
                case 125: j = 36; break;
                case 126: j = 97; break;
                case 127: j = 45; break;
                case 128: j = 78; break;
                case 129: j = 216; break;
                case 130: j = 204; break;
                case 131: j = 87; break;
                case 132: j = 12; break;
                case 133: j = 239; break;
                case 134: j = 56; break;
                case 135: j = 222; break;
                case 136: j = 15; break;
                case 137: j = 100; break;
                case 138: j = 115; break;
                case 139: j = 135; break;
                case 140: j = 82; break;
                case 141: j = 21; break;
                case 142: j = 158; break;
                case 143: j = 233; break;
                case 144: j = 170; break;
                case 145: j = 226; break;
                case 146: j = 149; break;
                case 147: j = 225; break;
                case 148: j = 183; break;
                case 149: j = 106; break;
                case 150: j = 11; break;
                case 151: j = 205; break;
                case 152: j = 119; break;
                case 153: j = 145; break;
                case 154: j = 194; break;
                case 155: j = 49; break;
                case 156: j = 44; break;
                case 157: j = 39; break;
                case 158: j = 244; break;
                case 159: j = 25; break;
                case 160: j = 2; break;
                case 161: j = 163; break;
                case 162: j = 220; break;
                case 163: j = 104; break;
                case 164: j = 150; break;
                case 165: j = 111; break;
                case 166: j = 6; break;
                case 167: j = 66; break;
                case 168: j = 37; break;
                case 169: j = 33; break;
                case 170: j = 151; break;
                case 171: j = 193; break;
                case 172: j = 240; break;
                case 173: j = 89; break;
                case 174: j = 237; break;
                case 175: j = 224; break;
                case 176: j = 120; break;
                case 177: j = 232; break;
                case 178: j = 196; break;
                case 179: j = 179; break;
                case 180: j = 156; break;
                case 181: j = 94; break;
                case 182: j = 22; break;
                case 183: j = 165; break;
                case 184: j = 236; break;
                case 185: j = 54; break;
                case 186: j = 26; break;
                case 187: j = 141; break;
                case 188: j = 189; break;
                case 189: j = 199; break;
                case 190: j = 113; break;
                case 191: j = 123; break;
                case 192: j = 73; break;
                case 193: j = 76; break;
                case 194: j = 105; break;
                case 195: j = 140; break;
                case 196: j = 107; break;
                case 197: j = 252; break;
                case 198: j = 117; break;
                case 199: j = 1; break;
                case 200: j = 202; break;
                case 201: j = 65; break;
                case 202: j = 148; break;
                case 203: j = 248; break;
                case 204: j = 206; break;
                case 205: j = 139; break;
                case 206: j = 31; break;
                case 207: j = 62; break;
                case 208: j = 112; break;
                case 209: j = 47; break;
                case 210: j = 42; break;
                case 211: j = 166; break;
                case 212: j = 168; break;
                case 213: j = 83; break;
                case 214: j = 28; break;
                case 215: j = 91; break;
                case 216: j = 3; break;
                case 217: j = 61; break;
                case 218: j = 211; break;
                case 219: j = 50; break;
                case 220: j = 154; break;
                case 221: j = 144; break;
                case 222: j = 5; break;
                case 223: j = 96; break;
                case 224: j = 77; break;
                case 225: j = 191; break;
                case 226: j = 137; break;
                case 227: j = 243; break;
                case 228: j = 99; break;
                case 229: j = 32; break;
                case 230: j = 129; break;
                case 231: j = 108; break;
                case 232: j = 16; break;
                case 233: j = 72; break;
                case 234: j = 18; break;
                case 235: j = 247; break;
                case 236: j = 102; break;
                case 237: j = 153; break;
                case 238: j = 114; break;
                case 239: j = 207; break;
                case 240: j = 241; break;
                case 241: j = 173; break;
                case 242: j = 51; break;
                case 243: j = 146; break;
                case 244: j = 218; break;
                case 245: j = 8; break;
                case 246: j = 184; break;
                case 247: j = 134; break;
                case 248: j = 219; break;
                case 249: j = 138; break;
                case 250: j = 254; break;
                case 251: j = 142; break;
                case 252: j = 35; break;
                case 253: j = 64; break;
                case 254: j = 172; break;
                default: j = 9; break;
            }
            int k = ((p1 ^ p2) & 0xff) - j;
            if (k < 0)
            {
                k += 256;
            }
            int l = (((p1 ^ p2) & 0xffff) >>> 8) - j;
            if (l < 0)
            {
                l += 256;
            }
            for (int i1 = 0; i1 < previewState.length; i1++)
            {
                if ((i1 & 1) == 0)
                {
                    previewState[i1] = (char)(previewState[i1] ^ k);
                    k = ((k >>> 3 | k << 5) ^ previewState[i1]) & 0xff;
                } else
                {
                    previewState[i1] = (char)(previewState[i1] ^ l);
                    l = ((l >>> 3 | l << 5) ^ previewState[i1]) & 0xff;
                }
            }
            decodedStrings[i] = new String(previewState);
        }
        return decodedStrings[i];
    }
    
    public static void clears(){
        groupOne = null;
        groupTwo = null;
        groupThree = null;
        groupFour = null;
        groupFive = null;
        groupSix = null;
        groupSeven = null;
        groupEight = null;
        groupNine = null;
        groupTen = null;
        groupEleven = null;
        groupTwelve = null;
        groupThirteen = null;
        groupFourteen = null;
        groupFifteen = null;
        groupSixteen = null;
        groupSeventeen = null;
        groupEighteen = null;
        groupNineteen = null;
        groupTwenty = null;
        groupTwentyOne = null;
        groupTwentyTwo = null;
        groupTwentyThree = null;
        groupTwentyFour = null;
        groupTwentyFive = null;
        groupTwentySix = null;
        encodedStrings = null;
        decodedStrings = null;
    }
    
}
