package com.prilalix.signaturepad;

public final class R {
	public static final class attr {
		public static int maxWidth = 0x7f010001;
		public static int minWidth = 0x7f010000;
		public static int penColor = 0x7f010002;
		public static int velocityFilterWeight = 0x7f010003;
	}

	public static final class styleable {
		public static final int[] SignaturePad = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003 };
		public static final int SignaturePad_maxWidth = 1;
		public static final int SignaturePad_minWidth = 0;
		public static final int SignaturePad_penColor = 2;
		public static final int SignaturePad_velocityFilterWeight = 3;
	}
}
