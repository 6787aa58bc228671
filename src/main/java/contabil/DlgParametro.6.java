package contabil;

import componente.Acesso;
import componente.EddyImagem;
import componente.HotkeyDialog;
import componente.Util;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Dialog for editing the accounting parameters. Each checkbox mirrors one flag in Global, and
 * three image panels hold the signatures of the secretary, accountant and treasurer.
 */
public class DlgParametro extends HotkeyDialog {
    private Acesso acesso;
    private JCheckBox chkAdiantamento;
    private JCheckBox chkAlertaOfImportacao;
    private JCheckBox chkAlertaResto;
    private JCheckBox chkAlterarFichaVar;
    private JCheckBox chkAlterar_Empenho;
    private JCheckBox chkAnlItemOFVAR;
    private JCheckBox chkAnulacaoRetencao;
    private JCheckBox chkAnularOF;
    private JCheckBox chkAssRspProcessNtEmpenho;
    private JCheckBox chkAssinaAdiantamento;
    private JCheckBox chkAssinaturaApenasDoContador;
    private JCheckBox chkAssinaturaPorFuncao;
    private JCheckBox chkAssinaturaSetorizada;
    private JCheckBox chkBloqFornDoc;
    private JCheckBox chkCamposComplementaresFornecedor;
    private JCheckBox chkChecarEstoque;
    private JCheckBox chkCodReceita;
    private JCheckBox chkConsideraFaseIV;
    private JCheckBox chkCotaMensal;
    private JCheckBox chkDadosUltimoEmpenho;
    private JCheckBox chkDesdobramentoEstoque;
    private JCheckBox chkDesvincularContratoFornecedor;
    private JCheckBox chkDetalhesExcesso;
    private JCheckBox chkDtAdiantamento;
    private JCheckBox chkDtHomologa;
    private JCheckBox chkEmissaoNota;
    private JCheckBox chkEmpenhoExtra;
    private JCheckBox chkEmpenhoSemData;
    private JCheckBox chkExibirFraseMinuta;
    private JCheckBox chkFornecedorC;
    private JCheckBox chkGerarMSCAplicacao;
    private JCheckBox chkGuia;
    private JCheckBox chkImpedirAnularFichaSemSaldoCompra;
    private JCheckBox chkImprimirAssinaturasAdianta;
    private JCheckBox chkImprimirEmpenhoExtraSalvarLiquidacao;
    private JCheckBox chkImprimirEmpenhoSalvar;
    private JCheckBox chkImprimirEmpenhoSubempenho;
    private JCheckBox chkImprimirLiquidacaoSalvar;
    private JCheckBox chkImprimirOf;
    private JCheckBox chkImprimirRetencao;
    private JCheckBox chkImprimirSubEmpenho;
    private JCheckBox chkLicitacao;
    private JCheckBox chkLiquidar;
    private JCheckBox chkLiquidarPagto;
    private JCheckBox chkMenu;
    private JCheckBox chkMenuEmpenho;
    private JCheckBox chkMostraDataEmpenho;
    private JCheckBox chkNaoArredondarCodAplicacao;
    private JCheckBox chkNaoMovimentarAntesFornecedor;
    private JCheckBox chkNaoVincularProcessoLicitatorioEmpenho;
    private JCheckBox chkNovoMenu;
    private JCheckBox chkNumSub;
    private JCheckBox chkNumeroCheque;
    private JCheckBox chkObrigatoriedadeSiope;
    private JCheckBox chkOmitirCodAplicacao;
    private JCheckBox chkPagarSemSaldo;
    private JCheckBox chkParcelaPagto;
    private JCheckBox chkPermitirCadastroAta;
    private JCheckBox chkPermitirCadastroModalidade;
    private JCheckBox chkPermitirSubempenho;
    private JCheckBox chkPrazoPgto;
    private JCheckBox chkPreempenho;
    private JCheckBox chkRCMSFicha;
    private JCheckBox chkREO;
    private JCheckBox chkRecurso_Empenho;
    private JCheckBox chkRegraEstoqueLiq;
    private JCheckBox chkRestos;
    private JCheckBox chkSiops;
    private JCheckBox chkSubelementoFichaFolha;
    private JCheckBox chkTipoContratacao;
    private JCheckBox chkUsarFonteOrigem;
    private JCheckBox chkUsarLimiteSuplementacao;
    private JCheckBox chkUsarMeta;
    private JCheckBox chkUsuarioDataRelatorio;
    private JCheckBox chkUsuarioNotaEmpenho;
    private JCheckBox chkUtilizarContratanteFixo;
    private JCheckBox chkValidaFornecedorDoc;
    private JCheckBox chkValidarCodAplicacao;
    private JCheckBox chkValidarLicitacao;
    private JCheckBox chkVerificarContratoEmpenho;
    private JCheckBox chkVerificarDataContratoEmpenho;
    private JCheckBox chkVincularAtaRegistroContrato;
    /**
     * Each signature panel holds raw image bytes. A loaded image is accepted only if it is 164
     * pixels wide and 36 high.
     */
    private EddyImagem pnlAssinaturaContador;
    private EddyImagem pnlAssinaturaSecretario;
    private EddyImagem pnlAssinaturaTesoureiro;

    /**
     * Loads the secretary signature from a file the user picks. The image is shown first and its
     * size checked afterwards, so a wrongly sized file appears briefly and is then cleared.
     */
    private void trocarAssinatura() {
        JFileChooser arquivo = new JFileChooser();
        // The chooser is passed as its own parent, so the dialog is not centred on this window.
        // Cancelling does nothing.
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            try {
                File f = new File(cam);
                FileInputStream arq = new FileInputStream(f);
                byte[] buffer = new byte[4096];
                // The target array is sized from the file length before reading, so the whole
                // image ends up in one array matching the file size.
                byte[] bs = new byte[(int) f.length()];
                try {
                    int bread, lastindex = 0;
                    // The file is read in 4096-byte chunks, each appended at lastindex. For a
                    // 10,000-byte file the reads return 4096, 4096 and 1808 bytes, and lastindex
                    // ends at 10,000.
                    while ((bread = arq.read(buffer)) != -1) {
                        {
                    System.arraycopy(buffer, 0, bs, lastindex, bread);
                    lastindex += bread;
                }}
                } catch (IOException ex) {
                    // A read error is only reported here. Execution then goes on to display
                    // whatever bytes were copied before the failure.
                    JOptionPane.showMessageDialog(this, "Falha ao ler arquivo.", "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                if (bs != null) {
                    pnlAssinaturaSecretario.setImageBytes(bs);
                    pnlAssinaturaSecretario.repaint();
                    ImageIcon i = pnlAssinaturaSecretario.getImageIcon();
                    // Height must be exactly 36 and width exactly 164. The message gives the size
                    // in the same order, height first.
                    if (i.getIconHeight() != 36 || i.getIconWidth() != 164) {
                        Util.mensagemAlerta("A dimensão da imagem da assinatura deve ser 36x164!");
                        limparAssinatura();
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Falha ao carregar imagem.", "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                // The stream is closed only after the image has been handled. A failure to close
                // is printed to the console and not shown to the user.
                try {
                    arq.close();
                } catch (IOException ex) {
                    System.out.println("Falha ao fechar arquivo. " + ex);
                }
            } catch (FileNotFoundException ex) {
                JOptionPane.showMessageDialog(this, "Arquivo não encontrado!", "Erro",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Clears the secretary panel. This also removes an image that failed the size check, so the
     * rejected file is not kept.
     */
    private void limparAssinatura() {
        pnlAssinaturaSecretario.setImageBytes(null);
        pnlAssinaturaSecretario.repaint();
    }

    /**
     * Same flow as trocarAssinatura, but for the accountant panel, with the same 164x36 size rule.
     */
    private void trocarAssinaturaContador() {
        JFileChooser arquivo = new JFileChooser();
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            try {
                File f = new File(cam);
                FileInputStream arq = new FileInputStream(f);
                byte[] buffer = new byte[4096];
                byte[] bs = new byte[(int) f.length()];
                try {
                    int bread, lastindex = 0;
                    // Same chunked copy as above: lastindex advances by each read count until read
                    // returns -1.
                    while ((bread = arq.read(buffer)) != -1) {
                        {
                    System.arraycopy(buffer, 0, bs, lastindex, bread);
                    lastindex += bread;
                }}
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, "Falha ao ler arquivo.", "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                if (bs != null) {
                    pnlAssinaturaContador.setImageBytes(bs);
                    pnlAssinaturaContador.repaint();
                    ImageIcon i = pnlAssinaturaContador.getImageIcon();
                    // An image of any other size is rejected and the accountant panel is cleared.
                    if (i.getIconHeight() != 36 || i.getIconWidth() != 164) {
                        Util.mensagemAlerta("A dimensão da imagem da assinatura deve ser 36x164!");
                        limparAssinaturaContador();
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Falha ao carregar imagem.", "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                try {
                    arq.close();
                } catch (IOException ex) {
                    System.out.println("Falha ao fechar arquivo. " + ex);
                }
            } catch (FileNotFoundException ex) {
                JOptionPane.showMessageDialog(this, "Arquivo não encontrado!", "Erro",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void limparAssinaturaContador() {
        pnlAssinaturaContador.setImageBytes(null);
        pnlAssinaturaContador.repaint();
    }

    /**
     * Same flow as trocarAssinatura, but for the treasurer panel, with the same 164x36 size rule.
     */
    private void trocarAssinaturaTesoureiro() {
        JFileChooser arquivo = new JFileChooser();
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            try {
                File f = new File(cam);
                FileInputStream arq = new FileInputStream(f);
                byte[] buffer = new byte[4096];
                byte[] bs = new byte[(int) f.length()];
                try {
                    int bread, lastindex = 0;
                    // Same chunked copy as above: lastindex advances by each read count until read
                    // returns -1.
                    while ((bread = arq.read(buffer)) != -1) {
                        {
                    System.arraycopy(buffer, 0, bs, lastindex, bread);
                    lastindex += bread;
                }}
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, "Falha ao ler arquivo.", "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                if (bs != null) {
                    pnlAssinaturaTesoureiro.setImageBytes(bs);
                    pnlAssinaturaTesoureiro.repaint();
                    ImageIcon i = pnlAssinaturaTesoureiro.getImageIcon();
                    // An image of any other size is rejected and the treasurer panel is cleared.
                    if (i.getIconHeight() != 36 || i.getIconWidth() != 164) {
                        Util.mensagemAlerta("A dimensão da imagem da assinatura deve ser 36x164!");
                        limparAssinaturaTesoureiro();
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Falha ao carregar imagem.", "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                try {
                    arq.close();
                } catch (IOException ex) {
                    System.out.println("Falha ao fechar arquivo. " + ex);
                }
            } catch (FileNotFoundException ex) {
                JOptionPane.showMessageDialog(this, "Arquivo não encontrado!", "Erro",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void limparAssinaturaTesoureiro() {
        pnlAssinaturaTesoureiro.setImageBytes(null);
        pnlAssinaturaTesoureiro.repaint();
    }

    /**
     * Sets every checkbox from its Global flag. Each box shows the stored value as-is, with no
     * inversion. For example, chkMostraDataEmpenho is ticked when Global.naoMostraDataEmpenho is
     * true, and chkAssinaAdiantamento is ticked when Global.utilizarSemAssinatura is true.
     */
    private void selecionarChecks() {
        chkImprimirOf.setSelected(Global.imprimirOf);
        chkLiquidarPagto.setSelected(Global.liquidarPagto);
        chkLiquidar.setSelected(Global.telaLiquidar);
        chkPagarSemSaldo.setSelected(Global.pagarSemSaldo);
        chkMenuEmpenho.setSelected(Global.menuEmpenho);
        chkUsarLimiteSuplementacao.setSelected(Global.usarLimiteSuplementacao);
        chkDadosUltimoEmpenho.setSelected(Global.repetirDadosUltimoEmpenho);
        chkValidarLicitacao.setSelected(Global.validarLicitacao);
        chkREO.setSelected(Global.lancto_reo);
        chkUsarFonteOrigem.setSelected(Global.usarOrigem);
        chkUsarMeta.setSelected(Global.usarMeta);
        chkParcelaPagto.setSelected(Global.parcelarPagto);
        chkImprimirRetencao.setSelected(Global.imprimirRetencao);
        chkGuia.setSelected(Global.somarBAR);
        chkImprimirEmpenhoSalvar.setSelected(Global.imprimirEmpenhoAoSalvar);
        chkCamposComplementaresFornecedor.setSelected(Global.camposComplementaresFornecedor);
        chkPreempenho.setSelected(Global.preempenho);
        chkAdiantamento.setSelected(Global.adiantamento);
        chkCodReceita.setSelected(Global.lancto_receita);
        chkEmpenhoExtra.setSelected(Global.emp_extra);
        chkImpedirAnularFichaSemSaldoCompra.setSelected(Global.impedirAnularFichaSemSaldoCompras);
        chkCotaMensal.setSelected(Global.cotaMensal);
        chkMenu.setSelected(Global.menuSetor);
        chkLicitacao.setSelected(Global.licitacao);
        chkRecurso_Empenho.setSelected(Global.recursoEmpenho);
        chkAlterar_Empenho.setSelected(Global.alterarEmpenho);
        chkPrazoPgto.setSelected(Global.prazoPgto);
        chkFornecedorC.setSelected(Global.fornecedorC);
        chkNumSub.setSelected(Global.numSubResto);
        chkAnularOF.setSelected(Global.anularOF);
        chkAlertaResto.setSelected(Global.alertarRestoPagar);
        chkEmissaoNota.setSelected(Global.emissaoNota);
        chkChecarEstoque.setSelected(Global.checarEstoque);
        chkNovoMenu.setSelected(Global.novoMenu);
        chkRestos.setSelected(Global.aberturaResto);
        chkDtHomologa.setSelected(Global.validarDtHomologa);
        chkSiops.setSelected(Global.modeloSiops);
        chkValidaFornecedorDoc.setSelected(Global.validarFornecedorDoc);
        chkDtAdiantamento.setSelected(Global.alterarDtAdiantamento);
        chkImprimirSubEmpenho.setSelected(Global.imprimirSubEmpenho);
        // The box is bound to the flag named naoMostraDataEmpenho, so ticked means that flag is
        // true.
        chkMostraDataEmpenho.setSelected(Global.naoMostraDataEmpenho);
        chkAssRspProcessNtEmpenho.setSelected(Global.assRspProcessNtEmpenho);
        chkImprimirEmpenhoSubempenho.setSelected(Global.imprimirEmpenhoSubempenho);
        chkAssinaturaSetorizada.setSelected(Global.assinaturaSetorizada);
        chkPermitirSubempenho.setSelected(Global.permitirSubempenho);
        chkImprimirLiquidacaoSalvar.setSelected(Global.imprimirLiquidacaoSalvar);
        chkUsuarioNotaEmpenho.setSelected(Global.usuarioNotaEmpenho);
        chkDetalhesExcesso.setSelected(Global.detalhesExcesso);
        chkImprimirAssinaturasAdianta.setSelected(Global.imprimirAssinaturasAdiantamentos);
        chkDesvincularContratoFornecedor.setSelected(Global.desvincularContratoFornecedor);
        chkVincularAtaRegistroContrato.setSelected(Global.vincularAtaRegistro);
        chkImprimirEmpenhoExtraSalvarLiquidacao.setSelected(
                Global.imprimirEmpenhoExtraSalvarLiquidacao);
        chkPermitirCadastroAta.setSelected(Global.permitirCadastroAtaRegistro);
        chkUtilizarContratanteFixo.setSelected(Global.contratanteFixo);
        chkRCMSFicha.setSelected(Global.utilizarRCMSFicha);
        // The box is bound to utilizarSemAssinatura, so ticked means that flag is true.
        chkAssinaAdiantamento.setSelected(Global.utilizarSemAssinatura);
        chkNumeroCheque.setSelected(Global.numeroCheque);
        chkSubelementoFichaFolha.setSelected(Global.subelementoFicha);
        chkEmpenhoSemData.setSelected(Global.notaEmpenhoSemData);
        chkAlertaOfImportacao.setSelected(Global.alertaOfImportacao);
        chkGerarMSCAplicacao.setSelected(Global.gerarMSCAplicacao);
        chkPermitirCadastroModalidade.setSelected(Global.permitirCadastroModalidade);
        chkNaoArredondarCodAplicacao.setSelected(Global.naoArredondaCodAplicacao);
        chkDesdobramentoEstoque.setSelected(Global.desdobramentoEstoque);
        chkVerificarContratoEmpenho.setSelected(Global.verificarContratoEmpenho);
        chkVerificarDataContratoEmpenho.setSelected(Global.verificarDataContratoEmpenho);
        chkTipoContratacao.setSelected(Global.validarTipoContratacao);
        chkBloqFornDoc.setSelected(Global.bloquearFornDoc);
        chkNaoMovimentarAntesFornecedor.setSelected(Global.bloqMovimentoAntesForn);
        chkAlterarFichaVar.setSelected(Global.alterarFichaVar);
        chkAnlItemOFVAR.setSelected(Global.anularItemOfVar);
        chkUsuarioDataRelatorio.setSelected(Global.exibirUsuarioDataRelatorio);
        chkExibirFraseMinuta.setSelected(Global.exibirFraseMinuta);
        chkAnulacaoRetencao.setSelected(Global.bloqAnulacaoRetencao);
        chkOmitirCodAplicacao.setSelected(Global.omitirCodAplicacao);
        chkObrigatoriedadeSiope.setSelected(Global.obrigatoriedadeSiope);
        chkAssinaturaPorFuncao.setSelected(Global.assinaturaPorFuncao);
        chkNaoVincularProcessoLicitatorioEmpenho.setSelected(
                Global.NaoVincularProcessoLicitatorio);
        chkRegraEstoqueLiq.setSelected(Global.regraEstoqueLiq);
        chkAssinaturaApenasDoContador.setSelected(Global.assinaturaApenasDoContador);
        chkValidarCodAplicacao.setSelected(Global.validarCodAplicacao);
        chkConsideraFaseIV.setSelected(Global.consideraFaseIV);
    }

    /**
     * Writes the secretary panel's current bytes to the parameter row of the current organ and
     * fiscal year. If no such row exists, the UPDATE matches nothing and nothing is stored.
     */
    private void salvarAssinaturaSecretario() {
        // The organ id is quoted with Util.quotarStr and the year is appended as is. Only the
        // image goes through a bind parameter.
        String sql = "UPDATE CONTABIL_PARAMETRO SET ASSINATURA_SECRETARIO = ? WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
        byte[] bytes;
        bytes = pnlAssinaturaSecretario.getImageBytes();
        PreparedStatement pstm = acesso.prepareStatement(sql);
        try {
            // The image is bound as a parameter, so binary content is never placed inside the SQL
            // text.
            pstm.setBytes(1, bytes);
            pstm.execute();
            pstm.close();
            // The commit is issued explicitly on the shared connection. If that connection is not
            // in auto-commit mode, the update is not kept without it.
            acesso.getConexao().commit();
        } catch (SQLException ex) {
            // A failure is reported through Util.erro and nothing is rethrown, so the caller
            // cannot tell whether the save worked.
            Util.erro("Falha ao salvar Assinatura Secretario", ex);
        }
    }
}
