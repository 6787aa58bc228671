/*
 * Holds the narrative record of an empenho: its number, budget and executing units, process
 * number, linked contract number, history text and operation. The empenho number and the contract
 * number start as empty objects filled through their getters. The key is the empenho number's own
 * id, so there is one record per empenho.
 */
package syriria.cadastroscontabeis.xml;

import syriria.CadastroSyriria;
import syriria.ppl.xml.NumeroContrato_;
import syriria.ppl.xml.Numero_;
import syriria.ppl.xml.Operacao;

/**
 * Cadastre of the history of an empenho: units, process, contract and text.
 */
public class HistoricoEmpenho_ implements CadastroSyriria {

    private Numero_ NumeroEmpenho = new Numero_();
    private int UnidadeOrcamentaria;
    private int UnidadeExecutora;
    private String NumeroProcessoNoOrgao;
    private NumeroContrato_ NumeroContrato = new NumeroContrato_();
    private String Historico;
    private Operacao Operacao;

    @Override
    public String getId() {
        // Delegates entirely to Numero_.getId, so the key follows any later change made through
        // getNumeroEmpenho.
        return NumeroEmpenho.getId();
    }

    public Numero_ getNumeroEmpenho() {
        return NumeroEmpenho;
    }

    public void setUnidadeOrcamentaria(int UnidadeOrcamentaria) {
        this.UnidadeOrcamentaria = UnidadeOrcamentaria;
    }

    public void setUnidadeExecutora(int UnidadeExecutora) {
        this.UnidadeExecutora = UnidadeExecutora;
    }

    public void setNumeroProcessoNoOrgao(String NumeroProcessoNoOrgao) {
        this.NumeroProcessoNoOrgao = NumeroProcessoNoOrgao;
    }

    public NumeroContrato_ getNumeroContrato() {
        return NumeroContrato;
    }

    public void setHistorico(String Historico) {
        this.Historico = Historico;
    }

    public Operacao getOperacao() {
        return Operacao;
    }

    public void setOperacao(Operacao Operacao) {
        this.Operacao = Operacao;
    }
}
