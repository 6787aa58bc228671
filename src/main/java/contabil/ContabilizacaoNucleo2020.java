/*
 * Adds nothing to ContabilizacaoNucleo2021. Its only constructor passes every argument unchanged
 * to the parent, so a 2020 run behaves exactly like the parent.
 */
package contabil;

/**
 * Recontabilization engine of 2020, driven by FrmRecontabilizar2020. The rules of 2020 are those
 * of the 2021 engine (same constructor, ProgressoInterface, recontabilizar and setAcesso); this
 * class only gives the year its own name.
 */
public class ContabilizacaoNucleo2020 extends ContabilizacaoNucleo2021 {

    public ContabilizacaoNucleo2020(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
        super(id_exercicio, id_orgao, exibirErro, cancelado, silencioso, progressoInterface);
    }
}
