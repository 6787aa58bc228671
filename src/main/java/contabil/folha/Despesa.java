package contabil.folha;

import java.util.Date;

/**
 * One line of a payroll text file as ConverterTxt reads it: an empenho of a ficha of despesa, or a
 * retention on a ficha extra (or of receita) that the empenhos before it receive. A failed lookup
 * marks it as a problem.
 */
public class Despesa {

    int linha, id_ficha, id_ficha_retencao, id_fornecedor, id_subelemento = -1, modalidade;
    boolean empenho, problema;
    char tipo_retencao;
    double vl;
    Date vencimento;
    String ficha, fornecedor, subelemento, historico, despesa_documento, licitacao, processo, contrato;

    public int getLinha() { return linha; }
    public int getId_ficha() { return id_ficha; }
    public int getId_ficha_retencao() { return id_ficha_retencao; }
    public int getId_fornecedor() { return id_fornecedor; }
    public int getId_subelemento() { return id_subelemento; }
    public int getModalidade() { return modalidade; }
    public boolean isEmpenho() { return empenho; }
    public boolean isProblema() { return problema; }
    public char getTipo_retencao() { return tipo_retencao; }
    public double getVl() { return vl; }
    public Date getVencimento() { return vencimento; }
    /** Name of the ficha of the line (despesa for an empenho, extra for a retention). */
    public String getFicha() { return ficha; }
    public String getFornecedor() { return fornecedor; }
    /** Code of the sub-element of an empenho (empty on a retention). */
    public String getSubelemento() { return subelemento; }
    public String getDespesa_subelemento() { return subelemento; }
    public String getHistorico() { return historico; }
    public String getDespesa_documento() { return despesa_documento; }
    public String getLicitacao() { return licitacao; }
    public String getProcesso() { return processo; }
    public String getContrato() { return contrato; }

    /** Marks the line as one that cannot be imported. */
    public void marcarProblema() { problema = true; }

    /** The code of the ficha of the line, as the grid shows it. */
    @Override
    public String toString() {
        return String.valueOf(empenho ? id_ficha : id_ficha_retencao);
    }
}
