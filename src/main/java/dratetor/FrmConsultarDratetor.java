/*
 * Swing window titled for EFD-Dratetor export whose content is a header panel with a bold title, a
 * subtitle and an icon, placed at the north of the content pane. The constructor stores the
 * Acesso, builds the components and then centres the window. The class also carries three Callback
 * properties with plain getters and setters.
 */
package dratetor;

import componente.Acesso;
import componente.Callback;
import componente.HotkeyFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Window for querying sent EFD-Dratetor events. The code here builds only a header panel with title,
 * subtitle and icon.
 */
public class FrmConsultarDratetor extends HotkeyFrame {
    
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private Acesso acesso;
    private Thread threadExportar;            
    
    /**
     * Creates the header components, lays them out with GroupLayout, attaches the close listener
     * and packs the window; the constructor runs it once, before centralizar.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();

        // DISPOSE_ON_CLOSE releases the window when closed, which is what fires the windowClosed
        // event forwarded to formWindowClosed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exportar EFD-Dratetor");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        // The preferred height of 65 matches the icon's fixed height; the width of 100 is
        // stretched by BorderLayout.NORTH to the content pane width.
        jPanel1.setPreferredSize(new Dimension(100, 65));

        jLabel1.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel1.setText("CONSULTAR EFD-DRATETOR");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Consulta de Eventos Enviados");

        // getResource returns null when /img/sped.png is absent from the classpath, and the
        // ImageIcon constructor then throws, so construction fails.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/sped.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally the two labels share a leading column, with a flexible gap of preferred
        // width 435 after the title, then a fixed 18-pixel gap and the icon at the right.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1)
                        .add(0, 435, Short.MAX_VALUE))
                    .add(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(18, 18, 18)
                .add(jLabel6)
                .addContainerGap())
        );
        // Vertically the labels are stacked beside the icon, which is held at exactly 65 pixels,
        // and a fixed 20-pixel gap sits below both.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(jLabel6, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                .add(20, 20, 20))
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        
        // pack sizes the window from the components' preferred sizes, so it has its final size
        // before the constructor centres it.
        pack();
    }                                           

    private void formWindowClosed(WindowEvent evt) {
                        
    }

    public FrmConsultarDratetor(Acesso acesso) {
                                  
        this.acesso = acesso;
        initComponents();
        
        // Runs after initComponents, so the window already has its packed size when it is placed.
        centralizar();
    }
    
    private Callback callbackAoFinalizarProcesso;
    private Callback callbackAoFechar;
    private Callback callbackAoIniciarProcesso;

    public Callback getCallbackAoFinalizarProcesso() {
        return callbackAoFinalizarProcesso;
    }

    public void setCallbackAoFinalizarProcesso(Callback callbackAoFinalizarProcesso) {
        this.callbackAoFinalizarProcesso = callbackAoFinalizarProcesso;
    }

    public Callback getCallbackAoFechar() {
        return callbackAoFechar;
    }

    public void setCallbackAoFechar(Callback callbackAoFechar) {
        this.callbackAoFechar = callbackAoFechar;
    }

    public Callback getCallbackAoIniciarProcesso() {
        return callbackAoIniciarProcesso;
    }

    public void setCallbackAoIniciarProcesso(Callback callbackAoIniciarProcesso) {
        this.callbackAoIniciarProcesso = callbackAoIniciarProcesso;
    }               
}
