/*
 * Builds one XML event document as a string from values set through the setters. toString wraps
 * evtInfoContri in the root element. evtInfoContri fixes the id and appends ideEvento, ideContri
 * and infoContri. infoContri appends infoCadastro, which appends contato, softHouse, infoEFR and,
 * for alteracao, novaValidade, so the nesting follows the call order. tipo, classTrib,
 * dtTransfFinsLucr, foneFixo, foneCel and ideEFR must be non-null when toString runs, because
 * equals, length or isEmpty is called on them.
 */
package dratetor.eventos;

import componente.Util;

public class R1000 {

    //variáveis
    String dataGeracao;
    /**
     * dataGeracao, horaGeracao and sequencia are concatenated in that order after the inscription
     * number to form the generated id.
     */
    String horaGeracao;
    String sequencia;
    String cabecalho;
    //IdeEvento
    String id;
    int tpAmb;
    int procEmi;
    String verProc;
    //IdeContri
    int tpInsc;
    /**
     * setNrInsc already passes this value through strZeroDireita with width 14. evtInfoContri
     * passes it through again for the id, while ideContri writes the stored value.
     */
    String nrInsc;
    //InfoContri
    String tipo;
    String iniValid;
    String fimValid;
    /**
     * Written as the iniValid of novaValidade, and only when tipo is alteracao and this value is
     * non-empty. In that case it must not be null.
     */
    String dataAlteracaoRemocao;
    //infoCadastro
    String classTrib;
    int indEscrituracao;
    int indDesoneracao;
    int indAcordoIsenMulta;
    // enviado somente quando tpInsc = 1
    int indSitPJ;
    // enviado somente quando maior que 0
    int indUniao;
    String dtTransfFinsLucr;
    String dtObito;
    //DADOS CONTATO
    String nmCtt;
    String cpfCtt;
    String foneFixo;
    String foneCel;
    String email;
    //DADOS INFORMADOS PELA SOFTWARE HOUSE
    String cnpjSoftHouse;
    String nmRazao;
    String nmCont;
    String telefone;
    /**
     * Written under the element name email inside softHouse, separately from the contact email
     * field.
     */
    String softEmail;
    //DADOS INFORMADOS PELA EFR
    String ideEFR;
    String cnpjEFR;

    /**
     * Returns the whole document. As a side effect it stores the generated id, so later calls and
     * getId return that same id even if dataGeracao, horaGeracao or sequencia change afterwards.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<Dratetor xmlns=\"http://www.dratetor.esocial.gov.br/schemas/evtInfoContribuinte/v1_05_01\">");
        sb.append(evtInfoContri());
        sb.append("</Dratetor>");
        return sb.toString();
    }

    private String evtInfoContri() {
        StringBuilder sb = new StringBuilder();
        // An id set beforehand is kept. Otherwise the id is "ID" + tpInsc + nrInsc (through
        // strZeroDireita, width 14) + dataGeracao + horaGeracao + sequencia. For example, tpInsc 1
        // gives an id starting "ID1". Any of these String fields left unset contributes the text
        // "null".
        this.id = this.id == null ? "ID" + this.tpInsc + Util.Texto.strZeroDireita(this.nrInsc, 14) + this.dataGeracao + this.horaGeracao + this.sequencia : this.id;
        sb.append("<evtInfoContri id=\"" + this.id + "\">");
        sb.append(ideEvento());
        sb.append(ideContri());
        sb.append(infoContri());
        sb.append("</evtInfoContri>");
        return sb.toString();
    }

    private String ideEvento() {
        StringBuilder sb = new StringBuilder();
        sb.append("<ideEvento>");
        sb.append("<tpAmb>" + this.tpAmb + "</tpAmb>");
        sb.append("<procEmi>" + this.procEmi + "</procEmi>");
        sb.append("<verProc>" + this.verProc + "</verProc>");
        sb.append("</ideEvento>");
        return sb.toString();
    }

    private String ideContri() {
        StringBuilder sb = new StringBuilder();
        sb.append("<ideContri>");
        sb.append("<tpInsc>" + this.tpInsc + "</tpInsc>");
        sb.append("<nrInsc>" + this.nrInsc + "</nrInsc>");
        sb.append("</ideContri>");
        return sb.toString();
    }

    private String infoContri() {
        StringBuilder sb = new StringBuilder();
        // The wrapper element name comes straight from tipo, so whatever string was set becomes
        // the tag.
        sb.append("<infoContri><" + this.tipo + ">");
        sb.append("<idePeriodo><iniValid>" + this.iniValid + "</iniValid></idePeriodo>");
        // For exclusao only idePeriodo is written, so none of the infoCadastro fields need values
        // in that case.
        if (!this.tipo.equals("exclusao"))
            sb.append(infoCadastro());
        sb.append("</" + this.tipo + "></infoContri>");
        return sb.toString();
    }

    private String infoCadastro() {
        StringBuilder sb = new StringBuilder();
        sb.append("<infoCadastro>");
        // A one-character classTrib gets a leading 0: "1" becomes "01", while "99" passes
        // unchanged. An empty string becomes "0".
        sb.append("<classTrib>" + (this.classTrib.length() < 2 ? "0" + this.classTrib : this.classTrib) + "</classTrib>");
        sb.append("<indEscrituracao>" + this.indEscrituracao + "</indEscrituracao>");
        sb.append("<indDesoneracao>" + this.indDesoneracao + "</indDesoneracao>");
        sb.append("<indAcordoIsenMulta>" + this.indAcordoIsenMulta + "</indAcordoIsenMulta>");
        if (this.tpInsc == 1)
            sb.append("<indSitPJ>" + this.indSitPJ + "</indSitPJ>");
        if (this.indUniao > 0)
            sb.append("<indUniao>" + this.indUniao + "</indUniao>");
        // dtTransfFinsLucr is omitted when empty, but it must be non-null whenever infoCadastro is
        // built, because isEmpty is called on it.
        if (!this.dtTransfFinsLucr.isEmpty())
            sb.append("<dtTransfFinsLucr>" + this.dtTransfFinsLucr + "</dtTransfFinsLucr>");
        // The append order sets the element order inside infoCadastro. Contact, software house and
        // EFR end it, and novaValidade follows it, inside alteracao.
        sb.append(contato());
        sb.append(softHouse());
        sb.append(infoEFR());
        sb.append("</infoCadastro>");
        // The tipo test comes first, so dataAlteracaoRemocao is read only for alteracao and may
        // stay null for any other tipo.
        if (this.tipo.equals("alteracao") && !this.dataAlteracaoRemocao.isEmpty())
            sb.append(novaValidade());
        return sb.toString();
    }

    private String contato() {
        StringBuilder s = new StringBuilder();
        s.append("<contato>");
        s.append("<nmCtt>" + this.nmCtt + "</nmCtt>");
        s.append("<cpfCtt>" + this.cpfCtt + "</cpfCtt>");
        // Each phone is written only when non-empty, so either phone can be left as "" but not as
        // null.
        if (!this.foneFixo.isEmpty())
            s.append("<foneFixo>" + this.foneFixo + "</foneFixo>");
        if (!this.foneCel.isEmpty())
            s.append("<foneCel>" + this.foneCel + "</foneCel>");
        // email is always written, so an empty value still produces an empty element.
        s.append("<email>" + this.email + "</email>");
        s.append("</contato>");
        return s.toString();
    }

    private String softHouse() {
        StringBuilder s = new StringBuilder();
        s.append("<softHouse>");
        s.append("<cnpjSoftHouse>" + this.cnpjSoftHouse + "</cnpjSoftHouse>");
        s.append("<nmRazao>" + this.nmRazao + "</nmRazao>");
        s.append("<nmCont>" + this.nmCont + "</nmCont>");
        s.append("<telefone>" + this.telefone + "</telefone>");
        s.append("<email>" + this.softEmail + "</email>");
        s.append("</softHouse>");
        return s.toString();
    }

    private String infoEFR() {
        StringBuilder s = new StringBuilder();
        s.append("<infoEFR>");
        s.append("<ideEFR>" + this.ideEFR + "</ideEFR>");
        // cnpjEFR is written only when ideEFR is exactly "N". Any other value, including lowercase
        // "n", writes ideEFR alone.
        if (this.ideEFR.equals("N"))
            s.append("<cnpjEFR>" + this.cnpjEFR + "</cnpjEFR>");
        s.append("</infoEFR>");
        return s.toString();
    }

    private String novaValidade() {
        StringBuilder s = new StringBuilder();
        s.append("<novaValidade>");
        // The new start date reuses the element name iniValid, but here it sits inside
        // novaValidade rather than idePeriodo.
        s.append("<iniValid>" + this.dataAlteracaoRemocao + "</iniValid>");
        s.append("</novaValidade>");
        return s.toString();
    }

    public String getId() {
        return id;
    }

    /**
     * Setting a non-null id before toString prevents it from being generated. Setting null makes
     * the next toString build a fresh one from the current fields.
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

    public int getTpInsc() {
        return tpInsc;
    }

    public void setTpInsc(int tpInsc) {
        this.tpInsc = tpInsc;
    }

    public String getNrInsc() {
        return nrInsc;
    }

    public void setNrInsc(String nrInsc) {
        // The value is normalized through strZeroDireita with width 14 on the way in, so getNrInsc
        // returns the processed value, not the argument.
        this.nrInsc = Util.Texto.strZeroDireita(nrInsc, 14);
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getIniValid() {
        return iniValid;
    }

    public void setIniValid(String iniValid) {
        this.iniValid = iniValid;
    }

    public String getFimValid() {
        return fimValid;
    }

    public void setFimValid(String fimValid) {
        this.fimValid = fimValid;
    }

    public String getClassTrib() {
        return classTrib;
    }

    public void setClassTrib(String classTrib) {
        this.classTrib = classTrib;
    }

    public int getIndEscrituracao() {
        return indEscrituracao;
    }

    public void setIndEscrituracao(int indEscrituracao) {
        this.indEscrituracao = indEscrituracao;
    }

    public int getIndDesoneracao() {
        return indDesoneracao;
    }

    public void setIndDesoneracao(int indDesoneracao) {
        this.indDesoneracao = indDesoneracao;
    }

    public int getIndAcordoIsenMulta() {
        return indAcordoIsenMulta;
    }

    public void setIndAcordoIsenMulta(int indAcordoIsenMulta) {
        this.indAcordoIsenMulta = indAcordoIsenMulta;
    }

    public int getIndSitPJ() {
        return indSitPJ;
    }

    public void setIndSitPJ(int indSitPJ) {
        this.indSitPJ = indSitPJ;
    }

    public int getIndUniao() {
        return indUniao;
    }

    public void setIndUniao(int indUniao) {
        this.indUniao = indUniao;
    }

    public String getDtTransfFinsLucr() {
        return dtTransfFinsLucr;
    }

    public void setDtTransfFinsLucr(String dtTransfFinsLucr) {
        this.dtTransfFinsLucr = dtTransfFinsLucr;
    }

    public String getDtObito() {
        return dtObito;
    }

    public void setDtObito(String dtObito) {
        this.dtObito = dtObito;
    }

    public String getNmCtt() {
        return nmCtt;
    }

    public void setNmCtt(String nmCtt) {
        this.nmCtt = nmCtt;
    }

    public String getCpfCtt() {
        return cpfCtt;
    }

    public void setCpfCtt(String cpfCtt) {
        this.cpfCtt = cpfCtt;
    }

    public String getFoneFixo() {
        return foneFixo;
    }

    public void setFoneFixo(String foneFixo) {
        this.foneFixo = foneFixo;
    }

    public String getFoneCel() {
        return foneCel;
    }

    public void setFoneCel(String foneCel) {
        this.foneCel = foneCel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCnpjSoftHouse() {
        return cnpjSoftHouse;
    }

    public void setCnpjSoftHouse(String cnpjSoftHouse) {
        this.cnpjSoftHouse = cnpjSoftHouse;
    }

    public String getNmRazao() {
        return nmRazao;
    }

    public void setNmRazao(String nmRazao) {
        this.nmRazao = nmRazao;
    }

    public String getNmCont() {
        return nmCont;
    }

    public void setNmCont(String nmCont) {
        this.nmCont = nmCont;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getSoftEmail() {
        return softEmail;
    }

    public void setSoftEmail(String softEmail) {
        this.softEmail = softEmail;
    }

    public String getIdeEFR() {
        return ideEFR;
    }

    public void setIdeEFR(String ideEFR) {
        this.ideEFR = ideEFR;
    }

    public String getCnpjEFR() {
        return cnpjEFR;
    }

    public void setCnpjEFR(String cnpjEFR) {
        this.cnpjEFR = cnpjEFR;
    }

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

    public String getDataAlteracaoRemocao() {
        return dataAlteracaoRemocao;
    }

    public void setDataAlteracaoRemocao(String dataAlteracaoRemocao) {
        this.dataAlteracaoRemocao = dataAlteracaoRemocao;
    }

    public String getCabecalho() {
        return cabecalho;
    }

    public void setCabecalho(String cabecalho) {
        this.cabecalho = cabecalho;
    }
}
