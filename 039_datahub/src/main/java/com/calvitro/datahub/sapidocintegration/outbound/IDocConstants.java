package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * Provides values of fields in IDoc structures
 */
public class IDocConstants
{
	/**
	 * DefaultIDocBuilder writes this into the control header SEGMENT field and into the segment
	 * attribute field of every newly created segment.
	 */
	public static final String SEGMENT = "1";
	/**
	 * Written into the TABNAM field of every control header; it is the same value as
	 * SegmentNames.EDI_DC40.
	 */
	public static final String HEADER_TABLE_NAME = "EDI_DC40";

	/**
	 * Names of IDoc segments
	 */
	public static class SegmentNames
	{
		/**
		 * Name of the root segment
		 */
		public static final String IDOC = "IDOC";

		/**
		 * Name of the IDoc header segment containing the control record data.
		 */
		public static final String EDI_DC40 = "EDI_DC40";
	}

	/**
	 * Names of fields within the control header of an IDoc
	 */
	public static class ControlHeaderFieldNames
	{
		public static final String CLIENT = "MANDT";
		public static final String MESSAGE_TYPE = "MESTYP";
		public static final String IDOC_TYPE = "IDOCTYP";
		public static final String TABLE_NAME = "TABNAM";
		public static final String DIRECTION = "DIRECT";
		public static final String SEGMENT = "SEGMENT";
		public static final String RECEIVER_PARTNER = "RCVPRN";
		public static final String SENDER_PARTNER = "SNDPRN";
		public static final String RCVR_PARTNER_TYPE = "RCVPRT";
		public static final String SNDR_PARTNER_TYPE = "SNDPRT";
		public static final String SENDER_PORT = "SNDPOR";
		public static final String DOCUMENT_NUMBER = "DOCNUM";
		public static final String STATUS = "STATUS";
		public static final String OUTPUT_MODE = "OUTMOD";
		public static final String CREATION_DATE = "CREDAT";
		public static final String CREATION_TIME = "CRETIM";
	}
}
