/*
 * Holds only int constants and no behaviour. The first nineteen run from 1 to 19, and their names
 * follow the same order as the nineteen EventLogger.EventTypes strings, one to one. The rest form
 * numbered groups named after their own values, from 100 up to 9728. Every field is a compile-time
 * constant, so its value is copied into each class that reads it at compile time. Changing a value
 * therefore takes effect in users only after they are recompiled.
 */
package com.brirotro.sdk.z;

/**
 * The class is final and only declares static fields, so it serves purely as a namespace for the
 * codes.
 */
public final class EventCodes {

    /**
     * The values 1 to 19 are consecutive with no gaps, in the same order as the EventTypes
     * declarations. connectionCode = 1 pairs with "connection", and abnormalBpCode = 19 pairs with
     * "Abnormal BP". Adding an event type in one place without the other breaks that positional
     * pairing.
     */
    public final static int connectionCode = 1;
    public final static int disconnectionCode = 2;
    public final static int commandCode = 3;
    public final static int leadStatusCode = 4;
    public final static int patchStatusCode = 5;
    public final static int bindSubjectCode = 6;
    public final static int subjectEventCode = 7;
    public final static int registerSubjectCode = 8;
    public final static int otaCode = 9;
    public final static int batteryInfoCode = 10;
    public final static int registerCode = 11;
    public final static int deleteAppAccountCode = 12;
    public final static int appStartupCode = 13;
    public final static int manualScanCode = 14;
    public final static int phoneInfoCode = 15;
    public final static int enterBackgroundCode = 16;
    public final static int enterForegroundCode = 17;
    public final static int bluetoothErrorCode = 18;
    public final static int abnormalBpCode = 19;


    /**
     * From here on, each name is "code" followed by its own value. Changing a value without
     * renaming the field would make the name disagree with the number it holds.
     */
    public final static int code100 = 100;
    public final static int code101 = 101;
    public final static int code102 = 102;
    public final static int code103 = 103;
    public final static int code104 = 104;
    public final static int code105 = 105;
    public final static int code106 = 106;
    public final static int code107 = 107;
    public final static int code108 = 108;
    public final static int code109 = 109;
    public final static int code110 = 110;
    public final static int code111 = 111;
    public final static int code112 = 112;
    public final static int code113 = 113;
    public final static int code114 = 114;
    public final static int code115 = 115;
    public final static int code116 = 116;
    public final static int code117 = 117;
    public final static int code118 = 118;
    public final static int code119 = 119;
    /**
     * The sequence jumps from 119 to 122, so 120 and 121 have no constant. Code that iterates over
     * a range cannot assume every integer is named.
     */
    public final static int code122 = 122;
    public final static int code123 = 123;
    public final static int code124 = 124;
    public final static int code125 = 125;
    public final static int code126 = 126;
    public final static int code127 = 127;
    /**
     * A new block starts at 150 and runs without gaps to 164.
     */
    public final static int code150 = 150;
    public final static int code151 = 151;
    public final static int code152 = 152;
    public final static int code153 = 153;
    public final static int code154 = 154;
    public final static int code155 = 155;
    public final static int code156 = 156;
    public final static int code157 = 157;
    public final static int code158 = 158;
    public final static int code159 = 159;
    public final static int code160 = 160;
    public final static int code161 = 161;
    public final static int code162 = 162;
    public final static int code163 = 163;
    public final static int code164 = 164;
    /**
     * Four consecutive values, 200 to 203, make up this block.
     */
    public final static int code200 = 200;
    public final static int code201 = 201;
    public final static int code202 = 202;
    public final static int code203 = 203;
    /**
     * This block is contiguous from 300 to 317.
     */
    public final static int code300 = 300;
    public final static int code301 = 301;
    public final static int code302 = 302;
    public final static int code303 = 303;
    public final static int code304 = 304;
    public final static int code305 = 305;
    public final static int code306 = 306;
    public final static int code307 = 307;
    public final static int code308 = 308;
    public final static int code309 = 309;
    public final static int code310 = 310;
    public final static int code311 = 311;
    public final static int code312 = 312;
    public final static int code313 = 313;
    public final static int code314 = 314;
    public final static int code315 = 315;
    public final static int code316 = 316;
    public final static int code317 = 317;
    /**
     * Values 400 to 405 are followed by a separate run from 410 to 414. Nothing is named for 406
     * to 409.
     */
    public final static int code400 = 400;
    public final static int code401 = 401;
    public final static int code402 = 402;
    public final static int code403 = 403;
    public final static int code404 = 404;
    public final static int code405 = 405;
    public final static int code410 = 410;
    public final static int code411 = 411;
    public final static int code412 = 412;
    public final static int code413 = 413;
    public final static int code414 = 414;
    /**
     * The 500 series is split into three runs: 500 to 510, 550 to 563 and 570 to 577.
     */
    public final static int code500 = 500;
    public final static int code501 = 501;
    public final static int code502 = 502;
    public final static int code503 = 503;
    public final static int code504 = 504;
    public final static int code505 = 505;
    public final static int code506 = 506;
    public final static int code507 = 507;
    public final static int code508 = 508;
    public final static int code509 = 509;
    public final static int code510 = 510;
    public final static int code550 = 550;
    public final static int code551 = 551;
    public final static int code552 = 552;
    public final static int code553 = 553;
    public final static int code554 = 554;
    public final static int code555 = 555;
    public final static int code556 = 556;
    public final static int code557 = 557;
    public final static int code558 = 558;
    public final static int code559 = 559;
    public final static int code560 = 560;
    public final static int code561 = 561;
    public final static int code562 = 562;
    public final static int code563 = 563;
    public final static int code570 = 570;
    public final static int code571 = 571;
    public final static int code572 = 572;
    public final static int code573 = 573;
    public final static int code574 = 574;
    public final static int code575 = 575;
    public final static int code576 = 576;
    public final static int code577 = 577;
    /**
     * The 600 series likewise has runs at 600 to 615, 620 to 629 and 650 to 653.
     */
    public final static int code600 = 600;
    public final static int code601 = 601;
    public final static int code602 = 602;
    public final static int code603 = 603;
    public final static int code604 = 604;
    public final static int code605 = 605;
    public final static int code606 = 606;
    public final static int code607 = 607;
    public final static int code608 = 608;
    public final static int code609 = 609;
    public final static int code610 = 610;
    public final static int code611 = 611;
    public final static int code612 = 612;
    public final static int code613 = 613;
    public final static int code614 = 614;
    public final static int code615 = 615;
    public final static int code620 = 620;
    public final static int code621 = 621;
    public final static int code622 = 622;
    public final static int code623 = 623;
    public final static int code624 = 624;
    public final static int code625 = 625;
    public final static int code626 = 626;
    public final static int code627 = 627;
    public final static int code628 = 628;
    public final static int code629 = 629;
    public final static int code650 = 650;
    public final static int code651 = 651;
    public final static int code652 = 652;
    public final static int code653 = 653;
    /**
     * Values 1000 to 1009 are consecutive.
     */
    public final static int code1000 = 1000;
    public final static int code1001 = 1001;
    public final static int code1002 = 1002;
    public final static int code1003 = 1003;
    public final static int code1004 = 1004;
    public final static int code1005 = 1005;
    public final static int code1006 = 1006;
    public final static int code1007 = 1007;
    public final static int code1008 = 1008;
    public final static int code1009 = 1009;
    /**
     * Only 5000, 5001 and 5003 appear in this group. Nothing is named for 5002.
     */
    public final static int code5000 = 5000;
    public final static int code5001 = 5001;
    /**
     * code5003a and code5003b hold the same value, 5003, so comparing an int cannot tell which one
     * was meant. Using both as labels in one switch is a compile error, because Java rejects
     * duplicate case constants.
     */
    public final static int code5003a = 5003;
    public final static int code5003b = 5003;
    /**
     * The run from 6000 to 6007 has no constant for 6005.
     */
    public final static int code6000 = 6000;
    public final static int code6001 = 6001;
    public final static int code6002 = 6002;
    public final static int code6003 = 6003;
    public final static int code6004 = 6004;
    public final static int code6006 = 6006;
    public final static int code6007 = 6007;
    /**
     * Each of these seven values is 256 above the previous one, from 8192 (0x2000) to 9728
     * (0x2600), so the low eight bits are zero in all of them.
     */
    public final static int code8192 = 8192;
    public final static int code8448 = 8448;
    public final static int code8704 = 8704;
    public final static int code8960 = 8960;
    public final static int code9216 = 9216;
    public final static int code9472 = 9472;
    public final static int code9728 = 9728;

}
