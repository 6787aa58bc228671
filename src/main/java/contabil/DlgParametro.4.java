package contabil;
import componente.HotkeyDialog;
import componente.Util;

/**
 * Dialog for the program's parameters. Most checkboxes mirror a static flag in Global, and
 * atualizarGlobal is where the two are linked.
 */
public class DlgParametro extends HotkeyDialog {

  private byte[] arquivoTransf     = null;
  
  /**
   * Copies the state of the form into the static fields of Global. Those fields are shared, so the
   * new values reach every part of the program that reads Global, not only this dialog. Nothing is
   * persisted here. The method reads every component it names, so it must only run after they have
   * been created.
   */
  private void atualizarGlobal() {
    // Each line is a separate copy of one control into one field. The order of the lines only
    // matters where two lines write to the same Global field.
    Global.imprimirOf =chkImprimirOf.isSelected();
    Global.liquidarPagto=chkLiquidarPagto.isSelected();
    Global.telaLiquidar =chkLiquidar.isSelected();
    Global.pagarSemSaldo =chkPagarSemSaldo.isSelected();
    Global.menuEmpenho=  chkMenuEmpenho.isSelected();
    Global.usarLimiteSuplementacao =chkUsarLimiteSuplementacao.isSelected();
    Global.repetirDadosUltimoEmpenho =chkDadosUltimoEmpenho.isSelected();
    Global.validarLicitacao =chkValidarLicitacao.isSelected();
    Global.lancto_reo =chkREO.isSelected();
    Global.usarOrigem =chkUsarFonteOrigem.isSelected();
    Global.usarMeta =chkUsarMeta.isSelected();
    Global.imprimirRetencao =chkImprimirRetencao.isSelected();
    Global.parcelarPagto =chkParcelaPagto.isSelected();
    Global.somarBAR =chkGuia.isSelected();
    Global.imprimirEmpenhoAoSalvar =chkImprimirEmpenhoSalvar.isSelected();
    Global.camposComplementaresFornecedor =chkCamposComplementaresFornecedor.isSelected();
    // The field holds a percentage, but Global keeps a fraction. For example, 18 typed in the
    // field becomes 0.18 and 2.5 becomes 0.025. Code that uses vl_aliquota_icms multiplies by it
    // directly, so removing the division by 100 would make every result a hundred times larger.
    Global.vl_aliquota_icms= Util.parseBrStrToDouble(txtAliquotaIcms.getText() )/100.0;
    Global.preempenho =chkPreempenho.isSelected();
    Global.adiantamento =  chkAdiantamento.isSelected();
    Global.lancto_receita =chkCodReceita.isSelected();
    Global.emp_extra =  chkEmpenhoExtra.isSelected();
    Global.impedirAnularFichaSemSaldoCompras =  chkImpedirAnularFichaSemSaldoCompra.isSelected();    
    Global.cotaMensal=chkCotaMensal.isSelected();
    Global.menuSetor=chkMenu.isSelected();
    Global.licitacao=chkLicitacao.isSelected();
    Global.recursoEmpenho=chkRecurso_Empenho.isSelected();
    Global.alterarEmpenho=chkAlterar_Empenho.isSelected();
    Global.prazoPgto=chkPrazoPgto.isSelected();
    Global.fornecedorC=chkFornecedorC.isSelected();
    Global.numSubResto =chkNumSub.isSelected();
    Global.anularOF =chkAnularOF.isSelected();
    Global.alertarRestoPagar =chkAlertaResto.isSelected();
    Global.emissaoNota=chkEmissaoNota.isSelected();
    Global.checarEstoque=chkChecarEstoque.isSelected();
    Global.novoMenu=chkNovoMenu.isSelected();
    Global.aberturaResto=chkRestos.isSelected();
    Global.validarDtHomologa=chkDtHomologa.isSelected();
    Global.modeloSiops=chkSiops.isSelected();
    Global.validarFornecedorDoc=chkValidaFornecedorDoc.isSelected();
    Global.naoMostraDataEmpenho=chkMostraDataEmpenho.isSelected();
    Global.alterarDtAdiantamento =chkDtAdiantamento.isSelected();
    Global.imprimirEmpenhoAoSalvar =chkImprimirSubEmpenho.isSelected();
    Global.assRspProcessNtEmpenho=chkAssRspProcessNtEmpenho.isSelected();
    Global.imprimirEmpenhoSubempenho=chkImprimirEmpenhoSubempenho.isSelected();
    Global.assinaturaSetorizada = chkAssinaturaSetorizada.isSelected();
    Global.permitirSubempenho = chkPermitirSubempenho.isSelected();
    Global.imprimirLiquidacaoSalvar = chkImprimirLiquidacaoSalvar.isSelected();
    Global.detalhesExcesso = chkDetalhesExcesso.isSelected();
    Global.usuarioNotaEmpenho = chkUsuarioNotaEmpenho.isSelected();
    Global.imprimirAssinaturasAdiantamentos = chkImprimirAssinaturasAdianta.isSelected();
    Global.desvincularContratoFornecedor = chkDesvincularContratoFornecedor.isSelected();
    Global.vincularAtaRegistro = chkVincularAtaRegistroContrato.isSelected();
    Global.imprimirEmpenhoExtraSalvarLiquidacao = chkImprimirEmpenhoExtraSalvarLiquidacao.isSelected();
    Global.permitirCadastroAtaRegistro = chkPermitirCadastroAta.isSelected();
    Global.contratanteFixo = chkUtilizarContratanteFixo.isSelected();
    Global.utilizarRCMSFicha = chkRCMSFicha.isSelected();
    Global.utilizarSemAssinatura = chkAssinaAdiantamento.isSelected();
    Global.numeroCheque = chkNumeroCheque.isSelected();
    Global.subelementoFicha = chkSubelementoFichaFolha.isSelected();
    // The path is copied exactly as typed. Unlike the rate above, it is not parsed or converted.
    Global.caminhoBdAnexo = txtCaminhoBanco.getText();
    Global.notaEmpenhoSemData = chkEmpenhoSemData.isSelected();
    Global.alertaOfImportacao = chkAlertaOfImportacao.isSelected();
    Global.gerarMSCAplicacao = chkGerarMSCAplicacao.isSelected();
    Global.permitirCadastroModalidade = chkPermitirCadastroModalidade.isSelected();
    Global.naoArredondaCodAplicacao = chkNaoArredondarCodAplicacao.isSelected();
    Global.desdobramentoEstoque = chkDesdobramentoEstoque.isSelected();
    Global.verificarContratoEmpenho = chkVerificarContratoEmpenho.isSelected();
    Global.verificarDataContratoEmpenho = chkVerificarDataContratoEmpenho.isSelected();
    Global.validarTipoContratacao = chkTipoContratacao.isSelected();
    Global.bloquearFornDoc = chkBloqFornDoc.isSelected();
    Global.bloqMovimentoAntesForn = chkNaoMovimentarAntesFornecedor.isSelected();
    Global.alterarFichaVar = chkAlterarFichaVar.isSelected();
    Global.anularItemOfVar= chkAnlItemOFVAR.isSelected();
    Global.exibirUsuarioDataRelatorio = chkUsuarioDataRelatorio.isSelected();
    Global.exibirFraseMinuta = chkExibirFraseMinuta.isSelected();
    Global.bloqAnulacaoRetencao = chkAnulacaoRetencao.isSelected();
    Global.omitirCodAplicacao   = chkOmitirCodAplicacao.isSelected();
    Global.obrigatoriedadeSiope = chkObrigatoriedadeSiope.isSelected();
    Global.assinaturaPorFuncao = chkAssinaturaPorFuncao.isSelected();
    Global.regraEstoqueLiq = chkRegraEstoqueLiq.isSelected();
    Global.assinaturaApenasDoContador = chkAssinaturaApenasDoContador.isSelected();
    Global.validarCodAplicacao = chkValidarCodAplicacao.isSelected();
    Global.consideraFaseIV = chkConsideraFaseIV.isSelected();

  }
  /**
   * Evento F6: salva os parametros e fecha o dialogo.
   */
  protected void eventoF6 () {
    // salvar has to run before dispose so the values are read while the components still exist. If
    // salvar throws, dispose is never reached and the dialog stays open.
    salvar(); dispose();
  }

  private javax.swing.JButton btnAcertoAnlLiq;
  private javax.swing.JButton btnSalvarDratetor;
  private javax.swing.JCheckBox chkAcordoIsen;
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
  private javax.swing.JCheckBox chkDesoneracao;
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
  private componente.EddyLinkLabel eddyLinkLabel1;
  private componente.EddyLinkLabel eddyLinkLabel2;
  private componente.EddyLinkLabel eddyLinkLabel3;
  private componente.EddyLinkLabel eddyLinkLabel4;
  private componente.EddyLinkLabel eddyLinkLabel5;
  private componente.EddyLinkLabel eddyLinkLabel6;
  private componente.EddyLinkLabel eddyLinkLabel7;
  /**
   * A ButtonGroup lets at most one of its buttons be selected at a time. Selecting one clears the
   * others.
   */
  private javax.swing.ButtonGroup groupCriptorgrafia;
  private javax.swing.JButton jButton2;
  private javax.swing.JButton jButton3;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel13;
  private javax.swing.JLabel jLabel14;
  private javax.swing.JLabel jLabel16;
  private javax.swing.JLabel jLabel17;
  private javax.swing.JLabel jLabel18;
  private javax.swing.JLabel jLabel19;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel20;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel30;
  private javax.swing.JLabel jLabel31;
  private javax.swing.JLabel jLabel32;
  private javax.swing.JLabel jLabel33;
  private javax.swing.JLabel jLabel34;
  private javax.swing.JLabel jLabel37;
  private javax.swing.JLabel jLabel38;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel10;
  private javax.swing.JPanel jPanel11;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel jPanel6;
  private javax.swing.JPanel jPanel7;
  private javax.swing.JPanel jPanel8;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JScrollPane jScrollPane3;
  private javax.swing.JScrollPane jScrollPane5;
  private javax.swing.JScrollPane jScrollPane6;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSeparator jSeparator2;
  private javax.swing.JSeparator jSeparator3;
  private javax.swing.JTabbedPane jTabbedPane1;
  private javax.swing.JTextArea jTextAreaConcluDesfavoravel;
  private javax.swing.JTextArea jTextAreaConcluFavoravel;
  private javax.swing.JTextArea jTextAreaRelatDesfavoravel;
  private javax.swing.JTextArea jTextAreaRelatFavoravel;
  public componente.EddyLinkLabel lblAlterar;
  public componente.EddyLinkLabel lblCancelar;
  private javax.swing.JLabel lblCnpjEFR;
  private javax.swing.JLabel lblEFR;
  private javax.swing.JLabel lblEmailResp;
  public componente.EddyLinkLabel lblInserir;
  private javax.swing.JLabel lblNomeResp;
  private javax.swing.JLabel lblNomeResp1;
  public componente.EddyLinkLabel lblRemover;
  public componente.EddyLinkLabel lblSalvar;
  private javax.swing.JLabel lbliniValid;
  private javax.swing.JPanel panelVeiculo2;
  private componente.EddyImagem pnlAssinaturaContador;
  private componente.EddyImagem pnlAssinaturaSecretario;
  private componente.EddyImagem pnlAssinaturaTesoureiro;
  private javax.swing.JPanel pnlCorpo;
  private javax.swing.JPanel pnlLimiteSuplementacao2;
  private javax.swing.JPanel pnlDratetor;
  private javax.swing.JScrollPane scrlItem;
  private javax.swing.JPanel setContatos;
  /**
   * Takes a percentage, not a fraction. atualizarGlobal divides it by 100 before storing it in
   * Global.vl_aliquota_icms.
   */
  private componente.EddyNumericField txtAliquotaIcms;
  /**
   * Text becomes Global.caminhoBdAnexo without any change.
   */
  private javax.swing.JTextField txtCaminhoBanco;
  private componente.EddyFormattedTextField txtCellResp;
  private javax.swing.JComboBox txtClassTributaria;
  private componente.EddyFormattedTextField txtCnpjEfr;
  private componente.EddyFormattedTextField txtCpfResp;
  private javax.swing.JTextField txtDirf;
  private javax.swing.JComboBox txtEFR;
  private javax.swing.JTextField txtEmailResp;
  private componente.EddyFormattedTextField txtFixoResp;
  private componente.EddyNumericField txtHabitante;
  private componente.EddyNumericField txtLimite;
  private componente.EddyNumericField txtLimite1;
  private componente.EddyNumericField txtLimite2;
  private componente.EddyNumericField txtLimiteValor;
  private javax.swing.JTextField txtNomeResp;

}
