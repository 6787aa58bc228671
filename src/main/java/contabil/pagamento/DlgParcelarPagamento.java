/*
 * Modal dialog, owned by Global.principal, that hosts a ParcelarPagamentoPanel for one empenho
 * register. The panel is given a Callback that disposes the dialog, so the panel decides when the
 * dialog closes. The two constructors differ only in forwarding tipo to the panel.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyDialog;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

public class DlgParcelarPagamento extends HotkeyDialog {
    
    private ParcelarPagamentoPanel pnlParcelar;
    private boolean subempenho = false;
    
    public DlgParcelarPagamento(Acesso acesso, int id_regempenho, boolean subempenho) {
        super(Global.principal, true);
        
        // initComponents runs pack before the panel exists. The setSize call below therefore
        // decides the final size.
        initComponents();
        
        // The panel calls acao to close; it disposes the outer dialog, not the panel.
        pnlParcelar = new ParcelarPagamentoPanel(new Callback() {
            @Override
            public void acao() {
                DlgParcelarPagamento.this.dispose();
            }
        }, acesso, id_regempenho, subempenho);        
        
        add(pnlParcelar, BorderLayout.CENTER);
        
        // A fixed 680×500 replaces the size pack computed without the panel, and centralizar runs
        // after it.
        setSize(680, 500);
        centralizar();
    }
    
    public DlgParcelarPagamento(Acesso acesso, int id_regempenho, boolean subempenho, String tipo) {
        super(Global.principal, true);
        
        initComponents();
        
        pnlParcelar = new ParcelarPagamentoPanel(new Callback() {
            @Override
            public void acao() {
                DlgParcelarPagamento.this.dispose();
            }
        }, acesso, id_regempenho, subempenho, tipo);        
        
        add(pnlParcelar, BorderLayout.CENTER);
        
        setSize(680, 500);
        centralizar();
    }
    
    private void initComponents() {
        
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Parcelar pagamento");
        // Both handlers have empty bodies, so closing does only what DISPOSE_ON_CLOSE does.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        
        pack();
    }
    
    private void formWindowClosing(WindowEvent evt) {                                   
        
    }
    
    private void formWindowClosed(WindowEvent evt) {        
        
    }
}
