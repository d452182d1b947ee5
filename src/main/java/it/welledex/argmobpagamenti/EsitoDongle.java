/*
 * Holds one result record as independent String fields plus a list of StatoGT entries, filled
 * through setters and read back through getters. Every String field starts null, and no setter
 * checks or converts its value. The StatoGT list is the only part with logic: addGT appends to it,
 * and getGTConfigurati hands out a copy of it.
 */
package it.welledex.argmobpagamenti;

import java.util.ArrayList;

public class EsitoDongle {
	private String dongleSN;
	private String esito;
	private String tipoEsito;
	private String terminalID;
	private String statoDongle;
	private String scontrino;
	private String totaleHost;
	private String totaleLocale;
	private String totaliEseguiti;
	private String transactionID;
	private String panCarta;
	private String tipoCarta;
	private String panSN;
	private String stan;
	private String idAquirer;
	private String nomeAquirer;
	private String merchantID;
	private String transData;
	private String transOra;
	private String binAbiCarta;
	private String importo;
	private String valuta;
	/**
	 * Created at construction, so addGT never meets a null list, and insertion order is kept.
	 */
	private ArrayList<StatoGT> gtConfigurati = new ArrayList<StatoGT>();

	/**
	 * Leaves every String field null, so a getter whose setter was never called returns null.
	 */
	public EsitoDongle() {
	
	}
	
	public String getDongleSN() {
		return dongleSN;
	}

	public void setDongleSN(String dongleSN) {
		this.dongleSN = dongleSN;
	}

	public String getEsito() {
		return esito;
	}

	public void setEsito(String esito) {
		this.esito = esito;
	}

	public String getTipoEsito() {
		return tipoEsito;
	}

	public void setTipoEsito(String tipoEsito) {
		this.tipoEsito = tipoEsito;
	}

	public String getTerminalID() {
		return terminalID;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public String getStatoDongle() {
		return statoDongle;
	}

	public void setStatoDongle(String statoDongle) {
		this.statoDongle = statoDongle;
	}

	public String getScontrino() {
		return scontrino;
	}

	public void setScontrino(String scontrino) {
		this.scontrino = scontrino;
	}

	public String getTotaleHost() {
		return totaleHost;
	}

	public void setTotaleHost(String totaleHost) {
		this.totaleHost = totaleHost;
	}

	public String getTotaleLocale() {
		return totaleLocale;
	}

	public void setTotaleLocale(String totaleLocale) {
		this.totaleLocale = totaleLocale;
	}

	public String getTotaliEseguiti() {
		return totaliEseguiti;
	}

	public void setTotaliEseguiti(String totaliEseguiti) {
		this.totaliEseguiti = totaliEseguiti;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getTipoCarta() {
		return tipoCarta;
	}

	public void setTipoCarta(String tipoCarta) {
		this.tipoCarta = tipoCarta;
	}

	public String getPanCarta() {
		return panCarta;
	}

	public void setPanCarta(String panCarta) {
		this.panCarta = panCarta;
	}

	public String getPanSN() {
		return panSN;
	}

	public void setPanSN(String panSN) {
		this.panSN = panSN;
	}

	public String getStan() {
		return stan;
	}

	public void setStan(String stan) {
		this.stan = stan;
	}
	
	public String getIdAquirer() {
		return idAquirer;
	}

	public void setIdAquirer(String idAquirer) {
		this.idAquirer = idAquirer;
	}
	
	public String getNomeAquirer() {
		return nomeAquirer;
	}

	public void setNomeAquirer(String nomeAquirer) {
		this.nomeAquirer = nomeAquirer;
	}	

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}	
	
	public String getTransData() {
		return transData;
	}

	public void setTransData(String transData) {
		this.transData = transData;
	}
	
	public String getTransOra() {
		return transOra;
	}

	public void setTransOra(String transOra) {
		this.transOra = transOra;
	}	
	
	public String getBinAbiCarta() {
		return binAbiCarta;
	}

	public void setBinAbiCarta(String binAbiCarta) {
		this.binAbiCarta = binAbiCarta;
	}		
		
	public String getImporto() {
		return importo;
	}
	
	public void setImporto(String importo) {
		this.importo = importo;
	}
	
	public String getValuta() {
		return valuta;
	}

	public void setValuta(String valuta) {
		this.valuta = valuta;
	}

	/**
	 * Appends with no checks, so null and duplicate entries are stored as given, in call order.
	 */
	public void addGT(StatoGT gt) {
		this.gtConfigurati.add(gt);
	}
	
	/**
	 * Builds a new list on each call, so changes to the result do not reach the internal list. The
	 * elements are the same StatoGT objects, not copies. For example, after two addGT calls,
	 * clearing the returned list still leaves the next call returning two entries.
	 */
	public ArrayList<StatoGT> getGTConfigurati() {
		ArrayList<StatoGT> gts = new ArrayList<StatoGT>();
		gts.addAll(this.gtConfigurati);
		
		return gts;
	}
}
