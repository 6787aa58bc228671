/*
 * Holds one contract's initial data in the string forms the XML needs: setters convert dates and
 * amounts through Util on the way in, and getters parse them back to Date and double. XStream
 * serializes the fields directly, so the stored strings are what appear under the cont: names that
 * prepararXStream assigns.
 */
package syriria.contasanuais.contratosconcessao.xml;

import componente.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ContratoInicial_ {

    //CONTRATOS INICIAIS
    private int TipoContrato;
    private String NomeContratado;
    private String CNPJContratado;
    private String Objeto;
    /**
     * Kept as the text from Util.parseDoubleToXML. getValor parses it back with new Double, so it
     * must stay in a form Double accepts.
     */
    private String Valor;
    private String DataIniVigencia;
    private String DataFimVigencia;
    private String DataRescisao;

    public int getTipoContrato() {
        return TipoContrato;
    }

    public void setTipoContrato(int TipoContrato) {
        this.TipoContrato = TipoContrato;
    }

    public String getNomeContratado() {
        return NomeContratado;
    }

    public void setNomeContratado(String NomeContratado) {
        this.NomeContratado = NomeContratado;
    }

    public String getCNPJContratado() {
        return CNPJContratado;
    }

    public void setCNPJContratado(String CNPJContratado) {
        this.CNPJContratado = CNPJContratado;
    }

    public String getObjeto() {
        // Same cap as setObjeto: text over 1000 characters yields its first 999, so a
        // 1200-character object comes back as 999 characters.
        if (Objeto.length() > 1000) {
            return Objeto.substring(0, 999);
        } else {
            return Objeto;
        }
    }

    public void setObjeto(String Objeto) {
        // Calls length without a null check, so a null object throws NullPointerException;
        // exportar substitutes placeholder text first.
        if (Objeto.length() > 1000) {
            this.Objeto = Objeto.substring(0, 999);
        } else {
            this.Objeto = Objeto;
        }
    }

    public double getValor() {
        return new Double(Valor);
    }

    public void setValor(double Valor) {
        this.Valor = Util.parseDoubleToXML(Valor);
    }

    public Date getDataIniVigencia() {
        try {
            // Reads the stored text back with the yyyy-MM-dd pattern and rethrows a ParseException
            // unchecked. The other two date getters follow the same steps.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.parse(DataIniVigencia);
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void setDataIniVigencia(Date DataIniVigencia) {
        this.DataIniVigencia = Util.parseDateToXML(DataIniVigencia);
    }

    public Date getDataFimVigencia() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.parse(DataFimVigencia);
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void setDataFimVigencia(Date DataFimVigencia) {
        this.DataFimVigencia = Util.parseDateToXML(DataFimVigencia);
    }

    public Date getDataRescisao() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.parse(DataRescisao);
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void setDataRescisao(Date DataRescisao) {
        this.DataRescisao = Util.parseDateToXML(DataRescisao);
    }

}
