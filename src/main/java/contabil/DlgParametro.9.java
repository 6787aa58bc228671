package contabil;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Parameter dialog. Each handler here only routes a UI event to a dialog action; the empty
 * handlers take no action.
 */
public class DlgParametro extends HotkeyDialog {

	private JCheckBox chkAcordoIsen;
	private JCheckBox chkDesoneracao;
	private JLabel lblCnpjEFR;
	private JComboBox txtClassTributaria;
	private EddyFormattedTextField txtCnpjEfr;
	private JComboBox txtEFR;

	/**
	 * Save runs before dispose, so the values are read while the dialog is still alive. If salvar
	 * throws, the dialog stays open.
	 */
	private void jButton2ActionPerformed(java.awt.event.ActionEvent e) {
        salvar();
        dispose();
    }

    private void jButton3ActionPerformed(java.awt.event.ActionEvent e) {
        dispose();
    }

    private void lblRemoverMouseClicked(MouseEvent e) {
        removerItem();
    }

    private void lblCancelarMouseClicked(MouseEvent e) {
        cancelarItem();
    }

    private void lblSalvarMouseClicked(MouseEvent e) {
        salvarItem();
    }

    private void lblAlterarMouseClicked(MouseEvent e) {
        alterarItem();
    }

    private void lblInserirMouseClicked(MouseEvent e) {
        inserirItem();
    }

    private void eddyLinkLabel6MouseClicked(MouseEvent e) {
        limparAssinaturaTesoureiro();
    }

    /**
     * This fires on mouse release, so a press that moves before release still triggers the action.
     * The mouseClicked handlers do not fire in that case.
     */
    private void eddyLinkLabel5MouseReleased(MouseEvent e) {
        trocarAssinaturaTesoureiro();
    }

    private void eddyLinkLabel4MouseClicked(MouseEvent e) {
        limparAssinaturaContador();
    }

    private void eddyLinkLabel3MouseReleased(MouseEvent e) {
        trocarAssinaturaContador();
    }

    private void eddyLinkLabel1MouseReleased(MouseEvent e) {
        trocarAssinatura();
    }

    private void eddyLinkLabel2MouseReleased(MouseEvent e) {
        limparAssinatura();
    }
    
    private void eddyLinkLabel2MouseClicked(MouseEvent e) { }
    
    private void chkUtilizarContratanteFixoActionPerformed(ActionEvent e) { }
    
    private void chkPermitirCadastroAtaActionPerformed(ActionEvent e) { }
    
    private void chkNovoMenuActionPerformed(ActionEvent e) { }
    
    private void chkImpedirAnularFichaSemSaldoCompraActionPerformed(ActionEvent e) { }
    
    private void chkUsuarioNotaEmpenhoActionPerformed(ActionEvent e) { }
    
    private void chkImprimirSubEmpenhoActionPerformed(ActionEvent e) { }
    
    private void chkDtAdiantamentoActionPerformed(ActionEvent e) { }
    
    private void chkMostraDataEmpenhoActionPerformed(ActionEvent e) { }
    
    private void chkSiopsActionPerformed(ActionEvent e) { }
    
    private void txtLimite2FocusLost(FocusEvent e) { }
    
    private void txtLimite1FocusLost(FocusEvent e) { }
    
    private void chkRestosActionPerformed(ActionEvent e) { }
    
    private void chkChecarEstoqueActionPerformed(ActionEvent e) { }
    
    private void chkEmissaoNotaActionPerformed(ActionEvent e) { }

    private void eddyLinkLabel7MouseReleased(MouseEvent e) {
        trocarArquivo();
    }
    
    private void chkAnularOFActionPerformed(ActionEvent e) { }
    
    private void chkNumSubActionPerformed(ActionEvent e) { }
    
    private void chkGuiaActionPerformed(ActionEvent e) { }
    
    private void chkRCMSFichaActionPerformed(ActionEvent e) { }

    private void chkAssinaAdiantamentoActionPerformed(ActionEvent e) { }
    
    private void chkNumeroChequeActionPerformed(ActionEvent e) { }
    
    private void txtCaminhoBancoActionPerformed(ActionEvent e) { }
    
    private void chkEmpenhoSemDataActionPerformed(ActionEvent e) { }
    
    private void chkAlertaOfImportacaoActionPerformed(ActionEvent e) { }

    private void chkNaoArredondarCodAplicacaoActionPerformed(ActionEvent e) { }
    
    private void chkGerarMSCAplicacaoActionPerformed(ActionEvent e) { }

    private void chkDetalhesExcessoActionPerformed(ActionEvent e) { }

    private void btnAcertoAnlLiqActionPerformed(ActionEvent e) {
        gerarAcertoAnlLiquidacao();
    }

    private void chkUsuarioDataRelatorioActionPerformed(ActionEvent e) { }
    
    private void chkExibirFraseMinutaActionPerformed(ActionEvent e) { }

    private void chkOmitirCodAplicacaoActionPerformed(ActionEvent e) { }
    
    private void chkObrigatoriedadeSiopeActionPerformed(ActionEvent e) { }
    
    private void txtLimiteFocusLost(FocusEvent e) { }

    private void chkBloqFornDocActionPerformed(ActionEvent e) { }

    private void chkAlterarFichaVarActionPerformed(ActionEvent e) { }

    private void chkAnlItemOFVARActionPerformed(ActionEvent e) { }

    private void chkAssinaturaApenasDoContadorActionPerformed(ActionEvent e) { }

    private void chkConsideraFaseIVActionPerformed(ActionEvent e) { }

    private void chkAssinaturaPorFuncaoActionPerformed(ActionEvent e) { }

    private void txtClassTributariaActionPerformed(ActionEvent e) {
        // The selected item must be a CampoValor whose id parses as an int. Anything else throws
        // before any visibility change.
        int classificacao = Integer.valueOf(((CampoValor) this.txtClassTributaria.getSelectedItem()).getId());
        // Visibility is only ever switched on here. Choosing another classification later leaves
        // both checkboxes shown.
        if(classificacao == 2 || classificacao == 3 || classificacao == 99) {
            this.chkDesoneracao.setVisible(true);
        }
        // Classification 60 reveals only chkAcordoIsen. It is independent of the desoneração set
        // above.
        if(classificacao == 60) {
            this.chkAcordoIsen.setVisible(true);
        }
    }

    private void txtEFRActionPerformed(ActionEvent e) {
        // The selected item must be a CampoValor with a non-null id. The comparison below is exact
        // and case-sensitive.
        String txtValor = ((CampoValor) this.txtEFR.getSelectedItem()).getId();
        // Only "N" reveals the CNPJ label and field, and nothing here hides them again.
        if(txtValor.equals("N")) {
            this.lblCnpjEFR.setVisible(true);
            this.txtCnpjEfr.setVisible(true);
        }
    }

    private void btnSalvarDratetorActionPerformed(ActionEvent e) {
        salvarDratetor();
    }

}
