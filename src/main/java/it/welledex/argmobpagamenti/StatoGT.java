package it.welledex.argmobpagamenti;

/**
 * The state of one GT configured on the dongle, as the status reply (type 14) reports it:
 * terminal id, GT id and the terminal's state, kept as received.
 */
public class StatoGT {
	private String terminalID;
	private String id;
	private String statoTID;

	public String getTerminalID() {
		return terminalID;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatoTID() {
		return statoTID;
	}

	public void setStatoTID(String statoTID) {
		this.statoTID = statoTID;
	}
}
