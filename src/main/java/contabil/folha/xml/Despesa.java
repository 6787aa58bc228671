package contabil.folha.xml;

import java.util.Date;
import java.util.List;

/**
 * An empenho of the payroll XML file (element Empenho): ficha, sub-element code, supplier, values
 * and dates, with the retentions of receita orçamentária and extra-orçamentária it carries.
 */
public class Despesa {

    private int fichaDespesa, fornecedor, modalidade;
    private String codigoDespesa, tipoEmpenho, aplicacao, documento, descricao;
    private double valorEmpenho;
    private Date data, dataLiquidacao, previsaoPagamento;
    private List<Retencao> receitaOrcamentaria, receitaExtraOrcamentaria;

    public int getFichaDespesa() { return fichaDespesa; }
    public int getFornecedor() { return fornecedor; }
    public int getModalidade() { return modalidade; }
    public String getCodigoDespesa() { return codigoDespesa; }
    public String getTipoEmpenho() { return tipoEmpenho; }
    public String getAplicacao() { return aplicacao; }
    public String getDocumento() { return documento; }
    public String getDescricao() { return descricao; }
    public double getValorEmpenho() { return valorEmpenho; }
    public Date getData() { return data; }
    public Date getDataLiquidacao() { return dataLiquidacao; }
    public Date getPrevisaoPagamento() { return previsaoPagamento; }
    public List<Retencao> getReceitaOrcamentaria() { return receitaOrcamentaria; }
    public List<Retencao> getReceitaExtraOrcamentaria() { return receitaExtraOrcamentaria; }

    /** An empty element: no sub-element, no ficha and no value. */
    public boolean isNull() {
        return codigoDespesa == null && fichaDespesa == 0 && valorEmpenho == 0;
    }

    @Override
    public String toString() {
        return "Ficha: " + fichaDespesa + "\nDespesa: " + codigoDespesa + "\nFornecedor: " + fornecedor + "\nValor: " + valorEmpenho
                + "\nData: " + data + "\nDocumento: " + documento + "\nDescrição: " + descricao;
    }
}
