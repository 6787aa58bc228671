package contabil;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

/**
 * Dialog for the accounting parameters of the current orgao and exercicio. It edits a set of
 * yes/no switches and lists the contratantes not tied to an empenho.
 */
public class DlgParametro extends componente.HotkeyDialog {
    
    /**
     * Grid model for contratantes that are not linked to any empenho. It is filled when Cadastro
     * is built.
     */
    private eddydata.modelo.tabela.EddyTableModel mdlContratante;
    /**
     * Key column used for the contratante grid rows.
     */
    private java.lang.String[] chaveItem = new String[] {"ID_RESPONSAVEL"};
    /**
     * Receives the ID_RESPONSAVEL values of the rows loaded into the grid. It is a raw Vector
     * because it is handed straight to preencherGrid.
     */
    private java.util.Vector chaveValorItem = new java.util.Vector();
    private componente.Acesso acesso;
    /**
     * Each checkbox from here down maps to exactly one S/N column in camposExtrasSalvar. Adding or
     * removing one means changing the array size there.
     */
    private javax.swing.JCheckBox chkAdiantamento;
    private javax.swing.JCheckBox chkAlertaOfImportacao;
    private javax.swing.JCheckBox chkAlertaResto;
    private javax.swing.JCheckBox chkAlterarFichaVar;
    private javax.swing.JCheckBox chkAlterar_Empenho;
    private javax.swing.JCheckBox chkAnlItemOFVAR;
    private javax.swing.JCheckBox chkAnulacaoRetencao;
    private javax.swing.JCheckBox chkAnularOF;
    private javax.swing.JCheckBox chkAssRspProcessNtEmpenho;
    private javax.swing.JCheckBox chkAssinaAdiantamento;
    private javax.swing.JCheckBox chkAssinaturaApenasDoContador;
    private javax.swing.JCheckBox chkAssinaturaPorFuncao;
    private javax.swing.JCheckBox chkAssinaturaSetorizada;
    private javax.swing.JCheckBox chkBloqFornDoc;
    private javax.swing.JCheckBox chkCamposComplementaresFornecedor;
    private javax.swing.JCheckBox chkChecarEstoque;
    private javax.swing.JCheckBox chkCodReceita;
    private javax.swing.JCheckBox chkConsideraFaseIV;
    private javax.swing.JCheckBox chkCotaMensal;
    private javax.swing.JCheckBox chkDadosUltimoEmpenho;
    private javax.swing.JCheckBox chkDesdobramentoEstoque;
    private javax.swing.JCheckBox chkDesvincularContratoFornecedor;
    private javax.swing.JCheckBox chkDetalhesExcesso;
    private javax.swing.JCheckBox chkDtAdiantamento;
    private javax.swing.JCheckBox chkDtHomologa;
    private javax.swing.JCheckBox chkEmissaoNota;
    private javax.swing.JCheckBox chkEmpenhoExtra;
    private javax.swing.JCheckBox chkEmpenhoSemData;
    private javax.swing.JCheckBox chkExibirFraseMinuta;
    private javax.swing.JCheckBox chkFornecedorC;
    private javax.swing.JCheckBox chkGerarMSCAplicacao;
    private javax.swing.JCheckBox chkGuia;
    private javax.swing.JCheckBox chkImpedirAnularFichaSemSaldoCompra;
    private javax.swing.JCheckBox chkImprimirAssinaturasAdianta;
    private javax.swing.JCheckBox chkImprimirEmpenhoExtraSalvarLiquidacao;
    private javax.swing.JCheckBox chkImprimirEmpenhoSalvar;
    private javax.swing.JCheckBox chkImprimirEmpenhoSubempenho;
    private javax.swing.JCheckBox chkImprimirLiquidacaoSalvar;
    private javax.swing.JCheckBox chkImprimirOf;
    private javax.swing.JCheckBox chkImprimirRetencao;
    private javax.swing.JCheckBox chkImprimirSubEmpenho;
    private javax.swing.JCheckBox chkLicitacao;
    private javax.swing.JCheckBox chkLiquidar;
    private javax.swing.JCheckBox chkLiquidarPagto;
    private javax.swing.JCheckBox chkMenu;
    private javax.swing.JCheckBox chkMenuEmpenho;
    private javax.swing.JCheckBox chkMostraDataEmpenho;
    private javax.swing.JCheckBox chkNaoArredondarCodAplicacao;
    private javax.swing.JCheckBox chkNaoMovimentarAntesFornecedor;
    private javax.swing.JCheckBox chkNaoVincularProcessoLicitatorioEmpenho;
    private javax.swing.JCheckBox chkNovoMenu;
    private javax.swing.JCheckBox chkNumSub;
    private javax.swing.JCheckBox chkNumeroCheque;
    private javax.swing.JCheckBox chkObrigatoriedadeSiope;
    private javax.swing.JCheckBox chkOmitirCodAplicacao;
    private javax.swing.JCheckBox chkPagarSemSaldo;
    private javax.swing.JCheckBox chkParcelaPagto;
    private javax.swing.JCheckBox chkPermitirCadastroAta;
    private javax.swing.JCheckBox chkPermitirCadastroModalidade;
    private javax.swing.JCheckBox chkPermitirSubempenho;
    private javax.swing.JCheckBox chkPrazoPgto;
    private javax.swing.JCheckBox chkPreempenho;
    private javax.swing.JCheckBox chkRCMSFicha;
    private javax.swing.JCheckBox chkREO;
    private javax.swing.JCheckBox chkRecurso_Empenho;
    private javax.swing.JCheckBox chkRegraEstoqueLiq;
    private javax.swing.JCheckBox chkRestos;
    private javax.swing.JCheckBox chkSiops;
    private javax.swing.JCheckBox chkSubelementoFichaFolha;
    private javax.swing.JCheckBox chkTipoContratacao;
    private javax.swing.JCheckBox chkUsarFonteOrigem;
    private javax.swing.JCheckBox chkUsarLimiteSuplementacao;
    private javax.swing.JCheckBox chkUsarMeta;
    private javax.swing.JCheckBox chkUsuarioDataRelatorio;
    private javax.swing.JCheckBox chkUsuarioNotaEmpenho;
    private javax.swing.JCheckBox chkUtilizarContratanteFixo;
    private javax.swing.JCheckBox chkValidaFornecedorDoc;
    private javax.swing.JCheckBox chkValidarCodAplicacao;
    private javax.swing.JCheckBox chkValidarLicitacao;
    private javax.swing.JCheckBox chkVerificarContratoEmpenho;
    private javax.swing.JCheckBox chkVerificarDataContratoEmpenho;
    private javax.swing.JCheckBox chkVincularAtaRegistroContrato;
    /**
     * Besides its own tabs, this pane also receives the e-mail tab when Cadastro is built.
     */
    private javax.swing.JTabbedPane jTabbedPane1;

    /**
     * This is the form model for the parameter table. Besides the normal fields, it adds the
     * e-mail tab, loads the contratante grid, and supplies every checkbox as an extra S/N column
     * through camposExtrasSalvar.
     */
    private class Cadastro extends ModeloCadastro {

        /**
         * The table name and the key columns and values go straight to ModeloCadastro. The rest of
         * the constructor only builds the dialog parts described below.
         */
        public Cadastro(Acesso acesso, String tabela, String[] chave, String[] chave_valor) {
            super(acesso, tabela, chave, chave_valor);
            // The e-mail panel is added as a tab every time a Cadastro is built, so building two
            // of them on the same dialog adds two tabs. The panel starts hidden, and JTabbedPane
            // shows a tab's component when that tab is selected.
            DlgParametroEmail panelEmai = new DlgParametroEmail(acesso, Global.Orgao.id);
            jTabbedPane1.add("Envio de e-mail (SMTP)", panelEmai);
            panelEmai.setVisible(false);
            preencherSimNao();
            // This call stays ahead of preencherGrid, which fills mdlContratante.
            iniciarTabelaContratante();
            // The grid loads only contratantes that have no id_empenho, limited to the current
            // exercicio and orgao. Both filter values are quoted with Util.quotarStr and joined
            // into the statement. The R and r aliases name the same table, because unquoted SQL
            // identifiers ignore case. Key values from ID_RESPONSAVEL are collected into
            // chaveValorItem.
            ModeloAbstratoBusca.preencherGrid(acesso, mdlContratante,
                    "select R.* from CONTABIL_EMPENHO_CONTRATANTE R\n"
                    + "where r.id_empenho is null "
                    + "and r.ID_EXERCICIO = " + Util.quotarStr(Global.exercicio)
                    + " and r.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id),
                    chaveItem, chaveValorItem);
            // Runs last, after the tab and the grid are set up.
            habilitarBotoes(false);
        }

        @Override
        public String getSqlAlteracao() {
            return super.getSqlAlteracao();
        }

        /**
         * Turns the state of every checkbox into a column value for saving. The order of the array
         * follows the indexes and not the order of the fields.
         */
        protected CampoValor[] camposExtrasSalvar() {
            // The array holds exactly 82 flags, at indexes 0 to 81, one for each checkbox declared
            // in the dialog. To add a flag, grow the size and use the next free index, for example
            // new CampoValor[83] and then cv[82]. Writing to an index past the size throws
            // ArrayIndexOutOfBoundsException, and any slot left unfilled stays null.
            CampoValor[] cv = new CampoValor[82];

            // Every flag follows the same rule: "S" when the box is checked and "N" otherwise, so
            // no slot ever carries null or an empty value. Each index must be used only once,
            // because reusing one silently replaces the flag stored there before.
            String imprimirOf = chkImprimirOf.isSelected() ? "S" : "N";
            cv[0] = new CampoValor(imprimirOf, "IMPRIMIR_OF");

            String liquidarPagto = chkLiquidarPagto.isSelected() ? "S" : "N";
            cv[1] = new CampoValor(liquidarPagto, "LIQUIDAR_PAGAR_EMPENHO");

            String pagarSemSaldo = chkPagarSemSaldo.isSelected() ? "S" : "N";
            cv[2] = new CampoValor(pagarSemSaldo, "PAGAR_SEM_SALDO");

            String menuEmpenho = chkMenuEmpenho.isSelected() ? "S" : "N";
            cv[3] = new CampoValor(menuEmpenho, "MENU_EMPENHO");

            String usarLimiteSuplementacao = chkUsarLimiteSuplementacao.isSelected() ? "S" : "N";
            cv[4] = new CampoValor(usarLimiteSuplementacao, "USAR_LIMITE_SUPLEMENTACAO");

            String repetirDadosUltimoEmpenho = chkDadosUltimoEmpenho.isSelected() ? "S" : "N";
            cv[5] = new CampoValor(repetirDadosUltimoEmpenho, "DADOS_ULTIMO_EMPENHO");

            String validarLicitacao = chkValidarLicitacao.isSelected() ? "S" : "N";
            cv[6] = new CampoValor(validarLicitacao, "VALIDAR_LICITACAO");

            String lancto_reo = chkREO.isSelected() ? "S" : "N";
            cv[7] = new CampoValor(lancto_reo, "LANCAR_REO");

            String usarFonteOrigem = chkUsarFonteOrigem.isSelected() ? "S" : "N";
            cv[8] = new CampoValor(usarFonteOrigem, "USAR_FONTE_ORIGEM");

            String usarMeta = chkUsarMeta.isSelected() ? "S" : "N";
            cv[9] = new CampoValor(usarMeta, "USAR_META");

            String usarImprimirRetencao = chkImprimirRetencao.isSelected() ? "S" : "N";
            cv[10] = new CampoValor(usarImprimirRetencao, "IMPRIMIR_RETENCAO");

            String usarParcelarPagto = chkParcelaPagto.isSelected() ? "S" : "N";
            cv[11] = new CampoValor(usarParcelarPagto, "PARCELAR_PAGTO");

            String somarGuia = chkGuia.isSelected() ? "S" : "N";
            // Column names do not always match the checkbox names. For example, chkGuia is stored
            // in SOMAR_BAR, chkCodReceita in LANCTO_RECEITA and chkRestos in ABERTURA_RESTO, so
            // this method is the only place that maps a box to its column.
            cv[12] = new CampoValor(somarGuia, "SOMAR_BAR");

            String imprimirEmpenhoSalvar = chkImprimirEmpenhoSalvar.isSelected() ? "S" : "N";
            cv[13] = new CampoValor(imprimirEmpenhoSalvar, "IMPRIMIR_EMPENHO_SALVAR");

            String camposComplementaresFornecedor = chkCamposComplementaresFornecedor.isSelected() ? "S" : "N";
            cv[14] = new CampoValor(camposComplementaresFornecedor, "CAMPOS_COMP_FORNECEDOR");

            String camposPreempenho = chkPreempenho.isSelected() ? "S" : "N";
            cv[15] = new CampoValor(camposPreempenho, "PREEMPENHO");

            String camposAdianta = chkAdiantamento.isSelected() ? "S" : "N";
            cv[16] = new CampoValor(camposAdianta, "ADIANTAMENTO");

            String camposCodReceita = chkCodReceita.isSelected() ? "S" : "N";
            cv[17] = new CampoValor(camposCodReceita, "LANCTO_RECEITA");

            String camposEmpExtra = chkEmpenhoExtra.isSelected() ? "S" : "N";
            cv[18] = new CampoValor(camposEmpExtra, "EMPEXTRA_AUTO");

            String impedirAnularFichaSemSaldoCompra = chkImpedirAnularFichaSemSaldoCompra.isSelected() ? "S" : "N";
            cv[19] = new CampoValor(impedirAnularFichaSemSaldoCompra, "IMP_ANUL_FICHASSALDO_COMP");

            String cotaMensal = chkCotaMensal.isSelected() ? "S" : "N";
            cv[20] = new CampoValor(cotaMensal, "COTA_MENSAL");

            String menuSetor = chkMenu.isSelected() ? "S" : "N";
            cv[21] = new CampoValor(menuSetor, "MENU");

            String menuLicitacao = chkLicitacao.isSelected() ? "S" : "N";
            cv[22] = new CampoValor(menuLicitacao, "LICITACAO");

            String menuRecursoEmpenho = chkRecurso_Empenho.isSelected() ? "S" : "N";
            cv[23] = new CampoValor(menuRecursoEmpenho, "RECURSO_EMPENHO");

            String menuAlterarEmpenho = chkAlterar_Empenho.isSelected() ? "S" : "N";
            cv[24] = new CampoValor(menuAlterarEmpenho, "ALTERAR_EMPENHO");

            String campoPrazoPgto = chkPrazoPgto.isSelected() ? "S" : "N";
            cv[25] = new CampoValor(campoPrazoPgto, "PRAZO_PGTO");

            String num_subresto = chkNumSub.isSelected() ? "S" : "N";
            cv[26] = new CampoValor(num_subresto, "NUM_SUBRESTO");

            String fornecedorC = chkFornecedorC.isSelected() ? "S" : "N";
            cv[27] = new CampoValor(fornecedorC, "FORNECEDOR_C");

            String anularOF = chkAnularOF.isSelected() ? "S" : "N";
            cv[28] = new CampoValor(anularOF, "ANULAR_OF");

            String alertaResto = chkAlertaResto.isSelected() ? "S" : "N";
            cv[29] = new CampoValor(alertaResto, "ALERTA_RESTO");

            String emissaonota = chkEmissaoNota.isSelected() ? "S" : "N";
            cv[30] = new CampoValor(emissaonota, "EMISSAO_NOTA");

            String checarEstoque = chkChecarEstoque.isSelected() ? "S" : "N";
            cv[31] = new CampoValor(checarEstoque, "CHECAR_ESTOQUE");

            String novoMenu = chkNovoMenu.isSelected() ? "S" : "N";
            cv[32] = new CampoValor(novoMenu, "NOVO_MENU");

            String restos = chkRestos.isSelected() ? "S" : "N";
            cv[33] = new CampoValor(restos, "ABERTURA_RESTO");

            String dtHomologa = chkDtHomologa.isSelected() ? "S" : "N";
            cv[34] = new CampoValor(dtHomologa, "VALIDAR_DT_HOMOLOGA");

            String Siops = chkSiops.isSelected() ? "S" : "N";
            cv[35] = new CampoValor(Siops, "SIOPS");

            String validaFornecDoc = chkValidaFornecedorDoc.isSelected() ? "S" : "N";
            cv[36] = new CampoValor(validaFornecDoc, "VALIDAR_FORNECEDOR_DOC");

            // A checked chkMostraDataEmpenho stores "S" in NAO_MOSTRA_DATA_EMPENHO. The box state
            // is written as it is, with no inversion.
            String naoMostraDataEmpenho = chkMostraDataEmpenho.isSelected() ? "S" : "N";
            cv[37] = new CampoValor(naoMostraDataEmpenho, "NAO_MOSTRA_DATA_EMPENHO");

            String alterarDtAdiantamento = chkDtAdiantamento.isSelected() ? "S" : "N";
            cv[38] = new CampoValor(alterarDtAdiantamento, "ALTERAR_DT_ADIANTAMENTO");

            String imprimirSubEmpenhoAoSalvar = chkImprimirSubEmpenho.isSelected() ? "S" : "N";
            cv[39] = new CampoValor(imprimirSubEmpenhoAoSalvar, "IMPRIMIR_SUBEMPENHO");

            String assRspProcNtEmpenho = chkAssRspProcessNtEmpenho.isSelected() ? "S" : "N";
            cv[40] = new CampoValor(assRspProcNtEmpenho, "ASS_RESP_PROCES_NT_EMPENHO");

            String imprimirEmpenhoSubempenho = chkImprimirEmpenhoSubempenho.isSelected() ? "S" : "N";
            cv[41] = new CampoValor(imprimirEmpenhoSubempenho, "IMPRIMIR_EMP_SUBEMPENHO");

            String assinaturaSetorizada = chkAssinaturaSetorizada.isSelected() ? "S" : "N";
            cv[42] = new CampoValor(assinaturaSetorizada, "ASSINATURA_SETORIZADA");

            String permitirSubempenho = chkPermitirSubempenho.isSelected() ? "S" : "N";
            cv[43] = new CampoValor(permitirSubempenho, "PERMITIR_SUBEMPENHO");

            String imprimirLiquidacaoSalvar = chkImprimirLiquidacaoSalvar.isSelected() ? "S" : "N";
            cv[44] = new CampoValor(imprimirLiquidacaoSalvar, "IMPRIMIR_LIQUIDACAO_SALVAR");

            String liquidar = chkLiquidar.isSelected() ? "S" : "N";
            cv[45] = new CampoValor(liquidar, "TELA_LIQUIDAR_EMPENHO");

            String detalhesExcesso = chkDetalhesExcesso.isSelected() ? "S" : "N";
            cv[46] = new CampoValor(detalhesExcesso, "DETALHAMENTO_EXCESSO");

            String emitirUsuarioNotaEmpenho = chkUsuarioNotaEmpenho.isSelected() ? "S" : "N";
            cv[47] = new CampoValor(emitirUsuarioNotaEmpenho, "EMITIR_USUARIO_NOTA_EMPENHO");

            // This writes ASSINATURA_ADIANTAMENTO from chkImprimirAssinaturasAdianta. It is a
            // different column from ASSINA_ADIANTAMENTO, which is written from
            // chkAssinaAdiantamento.
            String imprimirAssinaturaAdianta = chkImprimirAssinaturasAdianta.isSelected() ? "S" : "N";
            cv[48] = new CampoValor(imprimirAssinaturaAdianta, "ASSINATURA_ADIANTAMENTO");

            String desvincularContratoFornecedor = chkDesvincularContratoFornecedor.isSelected() ? "S" : "N";
            cv[49] = new CampoValor(desvincularContratoFornecedor, "DESVINCULAR_CONTRATO_FORNECEDOR");

            String vincularAtaRegistroContrato = chkVincularAtaRegistroContrato.isSelected() ? "S" : "N";
            cv[50] = new CampoValor(vincularAtaRegistroContrato, "VINCULAR_ATA_REGISTRO");

            String imprimirEmpenhoExtraSalvarLiquidacao = chkImprimirEmpenhoExtraSalvarLiquidacao.isSelected() ? "S" : "N";
            cv[51] = new CampoValor(imprimirEmpenhoExtraSalvarLiquidacao, "IMPRIMIR_EMP_EXTRA_SALVAR_LIQ");

            String permitirCadastroAtaRegistro = chkPermitirCadastroAta.isSelected() ? "S" : "N";
            cv[52] = new CampoValor(permitirCadastroAtaRegistro, "PERMITIR_CADASTRO_ATA_REGISTRO");

            String utilizarContratanteFixo = chkUtilizarContratanteFixo.isSelected() ? "S" : "N";
            cv[53] = new CampoValor(utilizarContratanteFixo, "CONTRATANTE_FIXO");

            String utilizarRCMSFicha = chkRCMSFicha.isSelected() ? "S" : "N";
            cv[54] = new CampoValor(utilizarRCMSFicha, "RCMS_FICHA");

            // A checked chkAssinaAdiantamento stores "S" in ASSINA_ADIANTAMENTO.
            String utilizarSemAssinatura = chkAssinaAdiantamento.isSelected() ? "S" : "N";
            cv[55] = new CampoValor(utilizarSemAssinatura, "ASSINA_ADIANTAMENTO");

            String numeroCheque = chkNumeroCheque.isSelected() ? "S" : "N";
            cv[56] = new CampoValor(numeroCheque, "NUMERO_CHEQUE");

            String subElementoFicha = chkSubelementoFichaFolha.isSelected() ? "S" : "N";
            cv[57] = new CampoValor(subElementoFicha, "SUBELEMENTO_FICHA_FOLHA");

            String notaEmpenhoSemData = chkEmpenhoSemData.isSelected() ? "S" : "N";
            cv[58] = new CampoValor(notaEmpenhoSemData, "NOTA_EMPENHO_SEM_DATA");

            String alertaOfImportacao = chkAlertaOfImportacao.isSelected() ? "S" : "N";
            cv[59] = new CampoValor(alertaOfImportacao, "ALERTA_OF_IMPORTACAO");

            String permitirCadastroModalidade = chkPermitirCadastroModalidade.isSelected() ? "S" : "N";
            cv[60] = new CampoValor(permitirCadastroModalidade, "PERMITIR_CADASTRO_MODALIDADE");

            // The variable name differs from both the checkbox and the column. Only the column
            // NAO_ARREDONDA_COD_APLICACAO receives the value.
            String codAplicacao8Digitos = chkNaoArredondarCodAplicacao.isSelected() ? "S" : "N";
            cv[61] = new CampoValor(codAplicacao8Digitos, "NAO_ARREDONDA_COD_APLICACAO");

            String gerarMSCAplicacao = chkGerarMSCAplicacao.isSelected() ? "S" : "N";
            cv[62] = new CampoValor(gerarMSCAplicacao, "GERAR_MSC_APLICACAO");

            String usarDesdobramentoBaixa = chkDesdobramentoEstoque.isSelected() ? "S" : "N";
            cv[63] = new CampoValor(usarDesdobramentoBaixa, "DESDOBRAMENTO_BAIXA");

            String verificarContratoEmpenho = chkVerificarContratoEmpenho.isSelected() ? "S" : "N";
            cv[64] = new CampoValor(verificarContratoEmpenho, "VERIFICAR_CONTRATO_EMPENHO");

            String verificarDataContratoEmpenho = chkVerificarDataContratoEmpenho.isSelected() ? "S" : "N";
            cv[65] = new CampoValor(verificarDataContratoEmpenho, "VERIFICAR_DATA_CONTRATO_EMPENHO");

            String validarTipoContratacao = chkTipoContratacao.isSelected() ? "S" : "N";
            cv[66] = new CampoValor(validarTipoContratacao, "TIPO_CONTRATACAO");

            String validarBloqFornDoc = chkBloqFornDoc.isSelected() ? "S" : "N";
            cv[67] = new CampoValor(validarBloqFornDoc, "BLOQFORNDOC");

            String bloqMovimentoAntesForn = chkNaoMovimentarAntesFornecedor.isSelected() ? "S" : "N";
            cv[68] = new CampoValor(bloqMovimentoAntesForn, "BLOQ_MOVIMENTO_ANTES_FORN");

            String alterarFichaVar = chkAlterarFichaVar.isSelected() ? "S" : "N";
            cv[69] = new CampoValor(alterarFichaVar, "ALTERAR_FICHA_VAR");

            String anularItemOFVar = chkAnlItemOFVAR.isSelected() ? "S" : "N";
            cv[70] = new CampoValor(anularItemOFVar, "ANULAR_ITEMOF_VAR");

            String exibirUsuarioDataRelatorio = chkUsuarioDataRelatorio.isSelected() ? "S" : "N";
            cv[71] = new CampoValor(exibirUsuarioDataRelatorio, "EXIBIR_USUARIO_DATA_RELATORIO");

            String exibirFraseMinuta = chkExibirFraseMinuta.isSelected() ? "S" : "N";
            cv[72] = new CampoValor(exibirFraseMinuta, "EXIBIR_FRASE_RELATORIO_MINUTA");

            String bloqAnulacaoRetencao = chkAnulacaoRetencao.isSelected() ? "S" : "N";
            cv[73] = new CampoValor(bloqAnulacaoRetencao, "BLOQ_ANULACAO_RETENCAO");

            String omitirCodAplicacao = chkOmitirCodAplicacao.isSelected() ? "S" : "N";
            cv[74] = new CampoValor(omitirCodAplicacao, "OMITIR_COD_APLICACAO");

            String obrigatoriedadeSiope = chkObrigatoriedadeSiope.isSelected() ? "S" : "N";
            cv[75] = new CampoValor(obrigatoriedadeSiope, "OBRIGATORIEDADE_SIOPE");

            String assinaturaPorFuncao = chkAssinaturaPorFuncao.isSelected() ? "S" : "N";
            cv[76] = new CampoValor(assinaturaPorFuncao, "ASSINATURA_POR_FUNCAO");

            // A checked box stores "S" in NAO_VINCULAR_PROC_LIC, so this column is also phrased as
            // a negative.
            String NaoVincularProcessoLicitatorio = chkNaoVincularProcessoLicitatorioEmpenho.isSelected() ? "S" : "N";
            cv[77] = new CampoValor(NaoVincularProcessoLicitatorio, "NAO_VINCULAR_PROC_LIC");

            String regraEstoqueLiq = chkRegraEstoqueLiq.isSelected() ? "S" : "N";
            cv[78] = new CampoValor(regraEstoqueLiq, "REGRA_ESTOQUE_LIQ");

            String assinaturaApenasDoContador = chkAssinaturaApenasDoContador.isSelected() ? "S" : "N";
            cv[79] = new CampoValor(assinaturaApenasDoContador, "ASSINATURA_APENAS_CONTADOR");

            String validarCodAplicacao = chkValidarCodAplicacao.isSelected() ? "S" : "N";
            cv[80] = new CampoValor(validarCodAplicacao, "VALIDAR_COD_APLICACAO");

            String consideraFaseIV = chkConsideraFaseIV.isSelected() ? "S" : "N";
            // The column name is passed exactly as written here, and it is the only one in this
            // method that is not upper case.
            cv[81] = new CampoValor(consideraFaseIV, "chkConsideraFaseIV");

            return cv;

        }

        @Override
        protected boolean salvar() {
            return true;
        }

    }

}
