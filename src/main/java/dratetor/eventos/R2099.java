/*
 * Renders one evtFechaEvPer event as XML text from fields set through the setters. toString()
 * calls evtFechaEvPer(), which fixes the id and then joins the ideEvento, ideContri, ideRespInf
 * and infoFech sections in that order. The id field is shared state: the first render writes the
 * generated id into it, and later renders reuse that id. A null String field renders as the text
 * "null", and an unset int field renders as 0.
 */
package dratetor.eventos;

import componente.Util;

/**
 * Builds the XML text of an evtFechaEvPer event inside a Dratetor root from the fields set on this
 * object. No value is escaped, so every field must already be valid XML text.
 */
public class R2099 {

	String dataGeracao;
	String horaGeracao;
	String sequencia;
	String cabecalho;
	
	String id;
	
	int tpAmb;
	int procEmi;
	String verProc;
	
	String perApur;
	
	int tpInsc;
	String nrInsc;
	
	String nmResp;
	String cpfResp;
	String telefone;
	String email;
	
	String evtServTm;
	String evtServPr;
	String evtAssDespRec;
	String evtAssDespRep;
	String evtComProd;
	String evtCPRB;
	String evtAquis;
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<Dratetor>");
		// The event is the only child of the Dratetor root, and toString() is the only output path.
		sb.append(evtFechaEvPer());
		sb.append("</Dratetor>");
		return sb.toString();
	}
	
	private String evtFechaEvPer() {
		StringBuilder s = new StringBuilder();
		// The id is built only when none has been set, and it is stored back into the field. A
		// second toString() therefore gives the same id even if the date, time or sequence fields
		// have changed since. Set id to null to have it rebuilt. When tpInsc is 1, the id starts
		// with "ID1", followed by the Util result for nrInsc and 14, then dataGeracao, horaGeracao
		// and sequencia as given.
		id  = id==null ? "ID" + tpInsc + Util.Texto.strZeroDireita(nrInsc, 14) + dataGeracao + horaGeracao + sequencia : id;
		// The same id goes into both the id attribute and the Id element, so the two always match.
		s.append("<evtFechaEvPer id=\"" + id + "\">");
			s.append("<Id>"+id+"</Id>");
			// The four sections must stay in this order, because each helper returns a finished
			// fragment that is appended as it comes.
			s.append(ideEvento());
			s.append(ideContri());
			s.append(ideRespInf());
			s.append(infoFech());
		s.append("</evtFechaEvPer>");
		
		return s.toString();
	}
	
	private String ideEvento() {
		StringBuilder s = new StringBuilder();
		s.append("<ideEvento>");
			s.append("<perApur>"+perApur+"</perApur>");
			s.append("<tpAmb>"+tpAmb+"</tpAmb>");
			s.append("<procEmi>"+procEmi+"</procEmi>");
			s.append("<verProc>"+verProc+"</verProc>");
		s.append("</ideEvento>");
		return s.toString();
	}
	
	private String ideContri() {
		StringBuilder s = new StringBuilder();
		s.append("<ideContri>");
			s.append("<tpInsc>"+tpInsc+"</tpInsc>");
			// Only the first eight characters of nrInsc are written. nrInsc must therefore be
			// non-null and at least eight characters long, or substring throws before any XML is
			// returned.
			s.append("<nrInsc>"+nrInsc.substring(0,8)+"</nrInsc>");
		s.append("</ideContri>");
		return s.toString();
	}
	
	private String ideRespInf() {
		StringBuilder s = new StringBuilder();
		s.append("<ideRespInf>");
			s.append("<nmResp>"+nmResp+"</nmResp>");
			s.append("<cpfResp>"+cpfResp+"</cpfResp>");
			s.append("<telefone>"+telefone+"</telefone>");
			s.append("<email>"+email+"</email>");
		s.append("</ideRespInf>");
		return s.toString();
	}
	
	private String infoFech() {
		StringBuilder s = new StringBuilder();
		s.append("<infoFech>");
			// The seven infoFech elements are written as given, with no check of their values.
			s.append("<evtServTm>"+evtServTm+"</evtServTm>");
			s.append("<evtServPr>"+evtServPr+"</evtServPr>");
			s.append("<evtAssDespRec>"+evtAssDespRec+"</evtAssDespRec>");
			s.append("<evtAssDespRep>"+evtAssDespRep+"</evtAssDespRep>");
			s.append("<evtComProd>"+evtComProd+"</evtComProd>");
			s.append("<evtCPRB>"+evtCPRB+"</evtCPRB>");
			s.append("<evtAquis>"+evtAquis+"</evtAquis>");
		s.append("</infoFech>");
		return s.toString();
	}
	
	//Getters and Setters
	public String getDataGeracao() {
		return dataGeracao;
	}
	public void setDataGeracao(String dataGeracao) {
		this.dataGeracao = dataGeracao;
	}
	public String getHoraGeracao() {
		return horaGeracao;
	}
	public void setHoraGeracao(String horaGeracao) {
		this.horaGeracao = horaGeracao;
	}
	public String getSequencia() {
		return sequencia;
	}
	public void setSequencia(String sequencia) {
		this.sequencia = sequencia;
	}
	public String getCabecalho() {
		return cabecalho;
	}
	public void setCabecalho(String cabecalho) {
		this.cabecalho = cabecalho;
	}
	public String getId() {
		return id;
	}
	/**
	 * An id set here is used as is in the output. Passing null makes the next render build a new
	 * id.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public int getTpAmb() {
		return tpAmb;
	}
	public void setTpAmb(int tpAmb) {
		this.tpAmb = tpAmb;
	}
	public int getProcEmi() {
		return procEmi;
	}
	public void setProcEmi(int procEmi) {
		this.procEmi = procEmi;
	}
	public String getVerProc() {
		return verProc;
	}
	public void setVerProc(String verProc) {
		this.verProc = verProc;
	}
	public String getPerApur() {
		return perApur;
	}
	public void setPerApur(String perApur) {
		this.perApur = perApur;
	}
	public int getTpInsc() {
		return tpInsc;
	}
	/**
	 * tpInsc feeds both the generated id and the tpInsc element.
	 */
	public void setTpInsc(int tpInsc) {
		this.tpInsc = tpInsc;
	}
	public String getNrInsc() {
		return nrInsc;
	}
	/**
	 * nrInsc feeds the generated id and, cut to eight characters, the nrInsc element.
	 */
	public void setNrInsc(String nrInsc) {
		this.nrInsc = nrInsc;
	}
	public String getNmResp() {
		return nmResp;
	}
	public void setNmResp(String nmResp) {
		this.nmResp = nmResp;
	}
	public String getCpfResp() {
		return cpfResp;
	}
	public void setCpfResp(String cpfResp) {
		this.cpfResp = cpfResp;
	}
	public String getTelefone() {
		return telefone;
	}
	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEvtServTm() {
		return evtServTm;
	}
	public void setEvtServTm(String evtServTm) {
		this.evtServTm = evtServTm;
	}
	public String getEvtServPr() {
		return evtServPr;
	}
	public void setEvtServPr(String evtServPr) {
		this.evtServPr = evtServPr;
	}
	public String getEvtAssDespRec() {
		return evtAssDespRec;
	}
	public void setEvtAssDespRec(String evtAssDespRec) {
		this.evtAssDespRec = evtAssDespRec;
	}
	public String getEvtComProd() {
		return evtComProd;
	}
	public void setEvtComProd(String evtComProd) {
		this.evtComProd = evtComProd;
	}
	public String getEvtCPRB() {
		return evtCPRB;
	}
	public void setEvtCPRB(String evtCPRB) {
		this.evtCPRB = evtCPRB;
	}
	public String getEvtAquis() {
		return evtAquis;
	}
	public void setEvtAquis(String evtAquis) {
		this.evtAquis = evtAquis;
	}
	public String getEvtAssDespRep() {
		return evtAssDespRep;
	}
	public void setEvtAssDespRep(String evtAssDespRep) {
		this.evtAssDespRep = evtAssDespRep;
	}
}
