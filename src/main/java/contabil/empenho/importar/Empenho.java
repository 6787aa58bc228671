/*
 * Holds the values of one line read from an import text file, with the line number and a problem
 * flag. All fields are written through setters, and only the value has a getter.
 */
package contabil.empenho.importar;

import java.util.Date;

/**
 * One empenho read from a text file by ConverterTxt: the line it came from, the values of the line
 * and whether a lookup failed (problema). ConverterTxt fills it; only the value is read back.
 */
public class Empenho {

    /**
     * int fields default to 0 until set, so an unset ficha or subelemento reads as 0.
     */
    private int linha, id_ficha, id_subelemento, modalidade_empenho;
    /**
     * Stays false unless set, so a line is treated as free of problems by default.
     */
    private boolean problema;
    private double valor;
    private Date vencimento;
    /**
     * Integer rather than int, so it can hold null when no fornecedor is set.
     */
    private Integer fornecedor;
    private String historico, processo, contrato, tipo_empenho, documento, subElemento;

    public void setLinha(int linha) { this.linha = linha; }
    public void setId_ficha(int id_ficha) { this.id_ficha = id_ficha; }
    public void setId_subelemento(int id_subelemento) { this.id_subelemento = id_subelemento; }
    public void setModalidade_empenho(int modalidade_empenho) { this.modalidade_empenho = modalidade_empenho; }
    public void setProblema(boolean problema) { this.problema = problema; }
    /**
     * The only getter, so valor is the only field readable from outside.
     */
    public double getValor() { return valor; }
    public void setValor(double valor) { this.valor = valor; }
    public void setVencimento(Date vencimento) { this.vencimento = vencimento; }
    public void setFornecedor(Integer fornecedor) { this.fornecedor = fornecedor; }
    public void setHistorico(String historico) { this.historico = historico; }
    public void setProcesso(String processo) { this.processo = processo; }
    public void setContrato(String contrato) { this.contrato = contrato; }
    public void setTipo_empenho(String tipo_empenho) { this.tipo_empenho = tipo_empenho; }
    public void setDocumento(String documento) { this.documento = documento; }
    public void setSubElemento(String subElemento) { this.subElemento = subElemento; }
}
