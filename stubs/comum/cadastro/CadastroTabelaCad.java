// Replacement written for this program: the form of the plain one-table registers of comum
// (CadastroTabela): one labelled field per column, named after it, saved by ModeloCadastro.
package comum.cadastro;

import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import comum.Listagem;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class CadastroTabelaCad extends ModeloCadastro {

    protected final CadastroTabela dono;
    private componente.Callback callback;
    private final Map<String, JComponent> campos = new LinkedHashMap<>();
    private String[] chaveNova;
    protected JPanel pnlCorpo;
    protected JButton btnIncluir, btnSalvarFechar, btnCancelar;

    public CadastroTabelaCad(CadastroTabela dono, String[] chaveValor) {
        super(dono.acesso, dono.tabela, dono.chave, chaveValor);
        this.dono = dono;
        initComponents();
        setRoot(pnlCorpo);
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
            for (String c : dono.chave) {
                if (campos.containsKey(c)) {
                    campos.get(c).setEnabled(false);
                }
            }
        }
    }

    /** The field of a column, for forms that add checks or defaults. */
    protected JComponent getCampo(String coluna) {
        return campos.get(coluna);
    }

    protected String getTexto(String coluna) {
        JComponent c = campos.get(coluna);
        if (c instanceof JComboBox) {
            Object o = ((JComboBox) c).getSelectedItem();
            return o instanceof CampoValor ? ((CampoValor) o).getId() : null;
        }
        return c == null ? null : ((JTextComponent) c).getText().trim();
    }

    public JButton getBtnIncluir() {
        return btnIncluir;
    }

    public JButton getBtnCancelar() {
        return btnCancelar;
    }

    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }

    /** The key of the row saved last (null before a save). */
    public String[] getChaveNova() {
        return chaveNova;
    }

    @Override
    public boolean salvar() {
        for (CadastroTabela.Campo c : dono.campos) {
            if (c.form && c.obrigatorio) {
                String v = getTexto(c.coluna);
                if (v == null || v.isEmpty() || (c.tipo == Types.DATE && !Util.isDate(v))) {
                    JOptionPane.showMessageDialog(this, "Informe: " + c.nome + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    campos.get(c.coluna).requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public CampoValor[] camposExtrasInserir() {
        Map<String, String> extras = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : dono.fixos.entrySet()) {
            if (!campos.containsKey(e.getKey())) {
                extras.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        if (dono.gerado != null && !campos.containsKey(dono.gerado)) {
            extras.put(dono.gerado, String.valueOf(dono.acesso.gerarChave(dono.tabela, dono.gerado, dono.condicaoFixos(true))));
        }
        // The key of the new row: a fixed value, the generated number or what the user typed.
        chaveNova = new String[dono.chave.length];
        for (int i = 0; i < chaveNova.length; i++) {
            chaveNova[i] = extras.containsKey(dono.chave[i]) ? extras.get(dono.chave[i]) : getTexto(dono.chave[i]);
        }
        List<CampoValor> out = new ArrayList<>();
        for (Map.Entry<String, String> e : extras.entrySet()) {
            out.add(new CampoValor(e.getValue(), e.getKey()));
        }
        return out.toArray(new CampoValor[0]);
    }

    private boolean gravar() {
        if (!isInsercao()) {
            chaveNova = getChaveValor();
        }
        if (aplicar()) {
            aposGravar(chaveNova);
            return true;
        }
        if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
        return false;
    }

    /** After a row is saved, with its key; by default the grid's hook. */
    protected void aposGravar(String[] chave) {
        dono.aposSalvar(chave);
    }

    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private JComponent criarCampo(CadastroTabela.Campo c) {
        JComponent comp;
        if (c.lista != null || c.opcoes != null) {
            JComboBox<CampoValor> cmb = new JComboBox<>();
            if (c.opcoes != null) {
                for (int i = 0; i + 1 < c.opcoes.length; i += 2) {
                    cmb.addItem(new CampoValor(c.opcoes[i + 1], c.opcoes[i]));
                }
            } else {
                try {
                    for (String[] l : Listagem.linhas(dono.acesso, c.lista, c.parametros)) {
                        cmb.addItem(new CampoValor(l[0] + " - " + l[1], l[0]));
                    }
                } catch (SQLException ex) {
                    Util.erro("Falha ao ler a lista de " + c.nome + ".", ex);
                }
            }
            cmb.setSelectedIndex(-1);
            comp = cmb;
        } else if (c.tipo == Types.DATE) {
            EddyFormattedTextField t = new EddyFormattedTextField();
            t.setMask("##/##/####");
            comp = t;
        } else if (c.tipo == Types.DOUBLE || c.tipo == Types.DECIMAL || c.tipo == Types.NUMERIC) {
            EddyNumericField t = new EddyNumericField();
            t.setDecimalFormat("#,##0.00");
            comp = t;
        } else if (c.mascara != null) {
            EddyFormattedTextField t = new EddyFormattedTextField();
            t.setMask(c.mascara);
            comp = t;
        } else {
            comp = new JTextField();
        }
        comp.setName(c.coluna);
        comp.setFont(new Font("Dialog", Font.PLAIN, 12));
        return comp;
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        pnlCorpo.setBackground(new Color(250, 250, 250));
        GroupLayout layout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup rotulos = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
        GroupLayout.ParallelGroup valores = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup linhas = layout.createSequentialGroup();
        for (CadastroTabela.Campo c : dono.campos) {
            if (!c.form) {
                continue;
            }
            JLabel lbl = new JLabel(c.nome + ":");
            lbl.setFont(new Font("Dialog", Font.BOLD, 11));
            JComponent comp = criarCampo(c);
            campos.put(c.coluna, comp);
            int largura = Math.max(comp instanceof JComboBox ? 90 : 60, Math.min(450, c.tamanho));
            rotulos.addComponent(lbl);
            valores.addComponent(comp, GroupLayout.PREFERRED_SIZE, largura, GroupLayout.PREFERRED_SIZE);
            linhas.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lbl)
                    .addComponent(comp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        }
        layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(rotulos).addGroup(valores));
        layout.setVerticalGroup(linhas);

        btnIncluir = new JButton("Salvar & Novo");
        btnIncluir.setMnemonic('O');
        btnIncluir.addActionListener(e -> {
            if (gravar()) {
                setChaveValor(null);
                Util.limparCampos(pnlCorpo);
            }
        });
        btnSalvarFechar = new JButton("Salvar & Fechar");
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.addActionListener(e -> {
            if (gravar()) {
                fechar();
            }
        });
        btnCancelar = new JButton("Cancelar");
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(e -> fechar());
        JPanel pnlBaixo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlBaixo.setBackground(Color.WHITE);
        pnlBaixo.add(btnIncluir);
        pnlBaixo.add(btnSalvarFechar);
        pnlBaixo.add(btnCancelar);

        setLayout(new BorderLayout());
        add(pnlCorpo, BorderLayout.CENTER);
        add(pnlBaixo, BorderLayout.SOUTH);
    }
}
